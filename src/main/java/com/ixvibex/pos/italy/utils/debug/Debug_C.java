/*
 * Subclass of Debug that declares nothing of its own, so it behaves exactly like Debug.
 */
package com.ixvibex.pos.italy.utils.debug;

import com.ixvibex.pos.utils.Debug;

public class Debug_C extends Debug {
}
