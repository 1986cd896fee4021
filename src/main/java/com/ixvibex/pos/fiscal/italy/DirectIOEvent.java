/*
 * Carries a command number, an integer datum and a payload object; getObject returns the payload.
 */
package com.ixvibex.pos.fiscal.italy;

public class DirectIOEvent
{
  int command;
  int data;
  Object buffer = null;
  
  public DirectIOEvent(Object source,int cmd,int data,Object buffer)
    {
    this.buffer = buffer;
    this.data = data;
    command = cmd;
    }
  
  public Object getObject() { return buffer; }
}
