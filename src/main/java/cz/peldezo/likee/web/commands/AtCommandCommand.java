/*
 * Form backing object for creating or editing an AT command: a name, value, expected OK response,
 * id and an action string. It can be filled from an AtCommand entity or left empty for binding.
 */
package cz.peldezo.likee.web.commands;

import cz.peldezo.likee.domain.AtCommand;

public class AtCommandCommand
{
	/**
	 * Not declared final, unlike the COMMAND_NAME constants of the other command classes.
	 */
	public static String COMMAND_NAME = "atCommandCommand";
	/**
	 * Only the no-argument constructor keeps this "update" default; the other constructors replace
	 * it.
	 */
	private String action = "update";
	private Long atCommandId;
	private String atCommandName;
	private String atCommandValue;
	private String atCommandOkResponse;
	
	public AtCommandCommand(String action)
	{
		this.action = action;
	}
	
	public AtCommandCommand() {
		
	}
	
	/**
	 * Copies the entity's four values once; later changes to the entity are not reflected, and
	 * atCommand must not be null.
	 */
	public AtCommandCommand(AtCommand atCommand, String action)
	{
		this.atCommandName= atCommand.getAtCommandName();
		this.atCommandValue = atCommand.getAtCommandValue();
		this.atCommandOkResponse = atCommand.getAtCommandOkResponse();
		this.atCommandId = atCommand.getAtCommandId();
		this.action = action;
		
	}
	
	
	public String getAtCommandName() {
		return atCommandName;
	}
	public void setAtCommandName(String atCommandName) {
		this.atCommandName = atCommandName;
	}
	public String getAtCommandValue() {
		return atCommandValue;
	}
	public void setAtCommandValue(String atCommandValue) {
		this.atCommandValue = atCommandValue;
	}
	public String getAtCommandOkResponse() {
		return atCommandOkResponse;
	}
	public void setAtCommandOkResponse(String atCommandOkResponse) {
		this.atCommandOkResponse = atCommandOkResponse;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}

	public Long getAtCommandId() {
		return atCommandId;
	}

	public void setAtCommandId(Long atcommandId) {
		this.atCommandId = atcommandId;
	}
}
