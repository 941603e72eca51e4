/*
 * Places phone calls through a GSM device on a task executor while refusing to queue a number that
 * already has a call pending or running. callToNumber records the number in a shared queue and
 * submits a CallingTask; the task points the communicator at the configured address, verifies the
 * device, logs in with the configured PIN and then calls. Whatever happens, the task removes its
 * number from the queue, so the same number can be called again afterwards. All four collaborators
 * must be injected through the setters before the first call.
 */
package cz.peldezo.likee.threads;

import cz.peldezo.likee.business.facade.ConfigFacade;
import cz.peldezo.likee.business.services.GSMCommunicatorInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.core.task.TaskExecutor;

public class Caller {

	private ConfigFacade configLogic;
	private GSMCommunicatorInterface gsmCommunicatorLogic;
	private String gsmAddress;
	/**
	 * Numbers whose call is pending or running; every read and write goes through the synchronized
	 * methods, so access is guarded by this Caller's monitor.
	 */
	private List<String> callingQueue = new ArrayList<String>();
	private TaskExecutor callingExecutor;

	private class CallingTask implements Runnable {

		String numberToCallTo;

		public CallingTask(String number) {
			numberToCallTo = number;
		}

		/**
		 * If verification or login fails the task logs and returns without calling, but the
		 * finally block below still frees the number.
		 */
		public void run() {

			try {
				gsmCommunicatorLogic.setAddressGsmCommunicator(gsmAddress);

				if (!gsmCommunicatorLogic.verifyDevice() || !gsmCommunicatorLogic.loginToDevice(configLogic.getPropertyPin())) {
					Logger.getLogger(CallingTask.class.getName()).log(Level.SEVERE, "Cannot verifyDevice() or loginToDevice().");
					return;
				}

				Logger.getLogger(CallingTask.class.getName()).log(Level.INFO, "Calling to " + numberToCallTo + " .");

				if (!gsmCommunicatorLogic.call(numberToCallTo)) {
					Logger.getLogger(CallingTask.class.getName()).log(Level.WARNING, "Call to " + numberToCallTo + " was not successful.");
				} else {
					Logger.getLogger(CallingTask.class.getName()).log(Level.INFO, "Call to " + numberToCallTo + " successful.");
				}

			} catch (Exception e) {
				Logger.getLogger(CallingTask.class.getName()).log(Level.SEVERE, "CallingTask error.", e);
			} finally {
				// Runs after success, failure, early return or exception; without it a number
				// would stay queued and every later request for it would be rejected.
				removeNumberFromCallingQueue(numberToCallTo);
			}

		}
	}

	/**
	 * Synchronized so the contains-then-add check is atomic; a second request for a number still
	 * in progress is only logged. Java monitors are reentrant, so an executor that runs the task
	 * on this thread can still reach the synchronized removal.
	 */
	public synchronized void callToNumber(String number) {
		if (!callingQueue.contains(number)) {
			callingQueue.add(number);
			callingExecutor.execute(new CallingTask(number));
			Logger.getLogger(Caller.class.getName()).log(Level.INFO, "Number " + number + "added to calling queue.");
		} else {
			Logger.getLogger(Caller.class.getName()).log(Level.INFO, "Number " + number + "is alredy in calling queue.");
		}

	}

	private synchronized void removeNumberFromCallingQueue(String number) {
		callingQueue.remove(number);

	}

	public void setConfigLogic(ConfigFacade configLogic) {
		this.configLogic = configLogic;
	}

	public void setGsmCommunicatorLogic(GSMCommunicatorInterface gsmCommunicatorLogic) {
		this.gsmCommunicatorLogic = gsmCommunicatorLogic;
	}

	public void setGsmAddress(String gsmAddress) {
		this.gsmAddress = gsmAddress;
	}

	public void setCallingExecutor(TaskExecutor callingExecutor) {
		this.callingExecutor = callingExecutor;
	}
}
