package com.ixvibex.pos.utils.log;

/**
 * A message sent between terminals (POSMsg turns its JSON into text).
 */
public class Msg {
}
