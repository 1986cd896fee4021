/*
 * Checks whether a file exists, or deletes it, by running ls or rm through ShellUtils.execSystem.
 * Success means the command wrote nothing to stderr. The path is added to the command text, which
 * Runtime.exec splits on whitespace.
 */
package com.ixvibex.pos.utils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShellFile {

	String filePath = "";
	
	public ShellFile(String path) {
		this.filePath = path;
	}
	
	public boolean exists() throws Exception {		
		HashMap<String, ArrayList<String>> result = ShellUtils.execSystem("ls " + filePath);
		ArrayList<String> error = result.get(ShellUtils.STDERR);
		// Existence is judged only by whether ls wrote any error output; stdout is not checked.
		return error.size() <= 0;
	}

	public void delete() throws Exception {		
		HashMap<String, ArrayList<String>> result = ShellUtils.execSystem("rm " + filePath);
		ArrayList<String> error = result.get(ShellUtils.STDERR);
		// Any output on stderr counts as failure. The exception carries no message.
		if (error.size() > 0)
			throw new Exception();
	}

}
