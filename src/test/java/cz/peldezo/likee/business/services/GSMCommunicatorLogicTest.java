/*
 * Drives the GSM communicator bean of a started application against an in-process TCP peer that
 * imitates a modem, then checks the exact sequence of lines the peer received. The peer takes each
 * connection on its own thread, reads one command line, records it in a shared list and answers
 * according to two flags. The silent flag suppresses every reply. The registered flag is set by
 * the last PIN command and decides the registration status the peer reports. The test flips silent
 * around the verification calls, and PIN commands change registered, so the order of calls in the
 * test fixes the expected transcript.
 */
package cz.peldezo.likee.business.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import cz.peldezo.likee.web.LikeeWebApp;

/**
 * The GSM modem over Ethernet with the installed AT commands, against a peer in the test that answers like a
 * modem whose SIM waits for the PIN 1234 (one connection per AT command). The modem jobs wait seconds between commands.
 */
public class GSMCommunicatorLogicTest {

    /**
     * Synchronized because every connection is answered on its own thread, and all of those
     * threads append here.
     */
    private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile because the test thread writes it while the peer threads read it.
     */
    private volatile boolean silent;
    /**
     * Written by the peer thread that answers a PIN command and read by later connections, hence
     * volatile. It stays false until a correct PIN arrives.
     */
    private volatile boolean registered;
    private ServerSocket server;
    private LikeeWebApp app;

    @After
    public void stop() throws IOException {
        // Closing the server makes the blocked accept throw, which ends the accept thread.
        server.close();
        app.stop();
    }

    @Test
    public void refusesASilentModemAndAWrongPinThenLogsInTextsAndCalls() throws Exception {
        startPeer();
        app = LikeeWebApp.startInstalled();
        GSMCommunicatorLogic gsm = app.bean("gsmCommunicatorLogic", GSMCommunicatorLogic.class);
        // The peer listens on an ephemeral port, so the address is built from the port it actually
        // bound.
        gsm.setAddressGsmCommunicator("127.0.0.1:" + server.getLocalPort());

        // With no reply the verification must fail, though the peer still records the command.
        silent = true;
        assertFalse(gsm.verifyDevice());
        silent = false;
        assertTrue("a modem waiting for the PIN answers", gsm.verifyDevice());

        assertFalse(gsm.loginToDevice("4321"));
        assertTrue(gsm.loginToDevice("1234"));
        assertEquals(GSMCommunicatorInterface.ResultState.OK, gsm.sendMessage("Likee runs", "+420123456789"));
        assertTrue(gsm.call("+420123456789"));

        assertEquals("[AT+CREG?, AT+CREG?, AT+CREG?, AT+CPIN=4321, AT+CSMP=0,0,0,0, AT+CREG?, AT+CREG?, AT+CPIN=1234, "
                + "AT+CSMP=0,0,0,0, AT+CREG?, AT+CMGS=\"+420123456789\", Likee runs, ATD+420123456789;]", heard.toString());
    }

    private void startPeer() throws IOException {
        server = new ServerSocket(0);
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        new Thread() {
                            public void run() {
                                answer(socket);
                            }
                        }.start();
                    }
                } catch (IOException closed) {
                }
            }
        }.start();
    }

    private void answer(Socket socket) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            Writer out = new OutputStreamWriter(socket.getOutputStream());
            String command = in.readLine();
            heard.add(command);
            if (silent) {
                // no answer
            } else if (command.equals("AT+CREG?")) {
                // Reports status 1 after a correct PIN and 0 otherwise; for example, after the
                // wrong PIN the reply is +CREG: 0,0.
                out.write("+CREG: 0," + (registered ? 1 : 0) + "\r\nOK\r\n");
            } else if (command.startsWith("AT+CPIN=")) {
                registered = command.equals("AT+CPIN=1234");
                out.write(registered ? "OK\r\n" : "ERROR\r\n");
            } else if (command.startsWith("AT+CMGS=")) {
                // The prompt is flushed before reading, so the job receives it while the peer
                // blocks waiting for the text.
                out.write("> ");
                out.flush();
                StringBuilder text = new StringBuilder();
                // Collects characters until character 26 or end of stream, then records the
                // trimmed text as its own transcript entry.
                for (int c = in.read(); c != 26 && c >= 0; c = in.read()) {
                    text.append((char) c);
                }
                heard.add(text.toString().trim());
                out.write("+CMGS: 1\r\nOK\r\n");
            } else {
                out.write("OK\r\n");
            }
            out.flush();
            // Drains the input, so the peer closes only after the job has closed its side.
            while (in.read() >= 0) {
                // until the modem job closes the connection
            }
            socket.close();
        } catch (IOException e) {
            // Errors become transcript entries, so they surface in the final comparison.
            heard.add(e.toString());
        }
    }
}
