/*
 * Wraps a two-dimensional byte array as a CommandList and turns its entries into the data of a
 * single ScriptCommand on each getCommands call.
 */
package cn.com.melrevik.business.handler;

import java.util.ArrayList;
import java.util.List;

import cn.com.melrevik.script.CommandList;
import cn.com.melrevik.script.entity.ScriptCommand;

public class SelectCommandList implements CommandList{
	
	byte[][] commands = null;
	
	/**
	 * Stores the caller's array itself, so later changes to it show up in getCommands.
	 */
	public SelectCommandList(byte[][] commands){
		this.commands = commands;
	}

	/**
	 * A null array gives null, not an empty list. Otherwise the result is always one command with
	 * CLA 0 and INS 0xA4, carrying the data of every non-null entry in array order.
	 */
	@Override
	public List<ScriptCommand> getCommands() {
		if (commands == null)
			return null;
		List<ScriptCommand> list = new ArrayList<ScriptCommand>();
		// A fresh command is built per call and every entry is added to it, so an array holding
		// only null entries still yields a list with one command that has no data added.
		ScriptCommand com = new ScriptCommand();
		com.setCla((byte)0);
		com.setIns((byte)0xA4);
	
		for (byte[] command : commands) {
			if (command == null)
				continue;
			com.addData(command);
		}
		list.add(com);
		return list;
	}

	

}
