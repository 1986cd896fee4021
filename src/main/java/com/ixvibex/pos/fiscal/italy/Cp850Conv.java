/*
 * Converts Java strings to CP850 bytes, one output byte per char. cp850 walks the string, filter
 * maps each code point through uni2cp850 and blanks unwanted results, and cat grows the output
 * array by one byte at each step. uni2cp850 reads the two static tables by offset from the start
 * of their range.
 */
package com.ixvibex.pos.fiscal.italy;

public class Cp850Conv
{
  // CP850 codes for U+00A0..U+00FF
  static byte[] cp850_page00 = {};

  // CP850 codes for the box drawing block starting at U+2500
  static byte[] cp850_page25 = {};

  /**
   * ASCII below 0x80 passes through unchanged; a code point outside every handled range yields a
   * space (0x20).
   */
  static byte uni2cp850(int unicode)
    {
    if (unicode < 0x80)
        return (byte) unicode;

    if (unicode >= 0x00a0 && unicode <= 0x00ff)
        return cp850_page00[unicode-0x00a0];
    if (unicode == 0x0131)
        return (byte)(213);    // U+0131
    if (unicode == 0x0192)
        return (byte)(159);    // U+0192
    if (unicode == 0x2017)
        return (byte)(242);    // U+2017
    if (unicode >= 0x2500 && unicode < 0x25a8)
        return cp850_page25[unicode-0x2500];
    return 0x20;
    }

  /**
   * Keeps 0x20..0x80 and 0xA0..0xFF; bytes below 0x20 and 0x81..0x9F become a space, so a newline
   * (0x0A) leaves uni2cp850 unchanged and is then turned into 0x20.
   */
  static byte filter(int unicode)
    {
    byte ret = uni2cp850(unicode);
    int ret_int = ret & 0xff;

    if ((ret_int >= 0x20 && ret_int <= 0x80) || ret_int >= 0xa0)
        return ret;
    return 0x20;
    }

    public static byte[] cat(byte[] in,byte c)
    {
    byte[] ret;

    ret = new byte[in.length+1];
    System.arraycopy(in,0,ret,0,in.length);
    ret[in.length] = c;
    return ret;
    }

   public static byte []cp850(String str)
    {
    byte[] ret = new byte[0];
    int a;

    // The loop index counts chars, and each step appends exactly one byte by copying the whole
    // array built so far.
    for (a=0; a<str.length(); a++)
        {
        ret = cat(ret,filter(str.codePointAt(a)));
        }
    return ret;
    }


}
