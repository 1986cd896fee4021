package com.ixvibex.pos.httpd.NanoHttpd.tempfiles;

import com.ixvibex.pos.httpd.NanoHttpd.util.IFactory;

/**
 * Factory to create temp file managers.
 */
public class DefaultTempFileManagerFactory implements IFactory<ITempFileManager> {

	@Override
	public ITempFileManager create() {
		return new DefaultTempFileManager();
	}
}
