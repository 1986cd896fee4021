/*
 * Read-only pair of a progressive number and its type, set once in the constructor.
 */
package com.ixvibex.pos.httpd.rest.data;

public class ProgressiveNumber
{
	int progressive = 0;
	int type = 0;
	
	public ProgressiveNumber (int progressive, int type)
	{
		this.progressive = progressive;
		this.type = type;
	}
	
	public int getProgressive ()
	{
		return progressive;
	}
	
	public int getType ()
	{
		return type;
	}
}
