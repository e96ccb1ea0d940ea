/*
 * Converts between bytes and a 64-symbol text form. encode maps each six-bit group to a symbol
 * through ALPHABET and adds no padding. loadImage turns such text back into bytes through
 * decodeRange and builds an Image from them. Decoding accepts exactly the 64 byte values held in
 * ALPHABET and rejects anything else.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Base64
{
  private static final byte[] ALPHABET = { 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 
    75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 
    100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 
    115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 
    56, 57, 43, 95 };
  
  private static byte[] decode(byte[] b)
    throws Exception
  {
    return decodeRange(b, 0, b.length);
  }
  
  private static byte[] decodeRange(byte[] b, int off, int len)
    throws Exception
  {
    // Four symbols give three bytes, so the size is len*3/4 rounded down: 4 symbols give 3 bytes,
    // 3 give 2 and 2 give 1. Bits left over at the end are dropped.
    byte[] tarray = new byte[len * 3 >>> 2];
    
    int byteCtr = 0;
    int arrCtr = 0;
    byte prev = 0;
    for (int i = 0; i < len; i++)
    {
      byte s = b[(i + off)];
      int sixBit;
      if ((65 <= s) && (s <= 90)) {
        sixBit = s - 65;
      } else if ((97 <= s) && (s <= 122)) {
        sixBit = s - 97 + 26;
      } else if ((48 <= s) && (s <= 57)) {
        sixBit = s - 48 + 52;
      } else if (s == 43) {
        sixBit = 62;
      } else if (s == 95) {
        sixBit = 63;
      } else {
        // Any byte outside the accepted set aborts the whole decode; loadImage catches this and
        // returns null.
        throw new Exception(new StringBuffer().append("Illegal character: ").append(s).toString());
      }
      // arrCtr cycles 0 to 3 through each group of four symbols. prev carries the high bits
      // already taken from earlier symbols, and cases 1 to 3 each complete one output byte.
      switch (arrCtr++)
      {
      case 0: 
        prev = (byte)(sixBit << 2);
        break;
      case 1: 
        tarray[(byteCtr++)] = ((byte)(prev | (byte)(sixBit >> 4)));
        prev = (byte)(sixBit << 4);
        break;
      case 2: 
        tarray[(byteCtr++)] = ((byte)(prev | (byte)(sixBit >> 2)));
        prev = (byte)(sixBit << 6);
        break;
      case 3: 
        tarray[(byteCtr++)] = ((byte)(prev | (byte)sixBit));
        arrCtr = 0;
      }
    }
    return tarray;
  }
  
  public static byte[] encode(byte[] b)
  {
    // One symbol per six bits, rounded up: 1 byte gives 2 symbols, 2 give 3 and 3 give 4.
    byte[] tarray = new byte[(b.length * 8 + 5) / 6];
    
    int quantums = b.length / 3;
    int extraBytes = b.length % 3;
    
    int byteCtr = 0;
    int arrCtr = 0;
    int stash = 0;
    // Each full group of three bytes becomes four table indices; the bytes FF 00 00 give 63, 48, 0
    // and 0.
    for (int i = 0; i < quantums; i++)
    {
      stash = b[(byteCtr++)] & 0xFF;
      tarray[(arrCtr++)] = ALPHABET[(stash >> 2)];
      stash = (stash & 0x3) << 4;
      int next = b[(byteCtr++)] & 0xFF;
      tarray[(arrCtr++)] = ALPHABET[(stash | next >> 4 & 0xF)];
      stash = (next & 0xF) << 2;
      next = b[(byteCtr++)] & 0xFF;
      tarray[(arrCtr++)] = ALPHABET[(stash | next >> 6 & 0xF)];
      tarray[(arrCtr++)] = ALPHABET[(next & 0x3F)];
    }
    // A remainder of one or two bytes emits its last partial group, with the missing low bits
    // filled with zeros.
    switch (extraBytes)
    {
    case 0: 
      break;
    case 1: 
      stash = b[(byteCtr++)] & 0xFF;
      tarray[(arrCtr++)] = ALPHABET[(stash >> 2 & 0x3F)];
      stash = stash << 4 & 0x30;
      
      tarray[(arrCtr++)] = ALPHABET[stash];
      break;
    case 2: 
      stash = b[(byteCtr++)] & 0xFF;
      tarray[(arrCtr++)] = ALPHABET[(stash >> 2 & 0x3F)];
      stash = stash << 4 & 0x30;
      
      int next = b[byteCtr] & 0xFF;
      tarray[(arrCtr++)] = ALPHABET[(stash | next >> 4 & 0xF)];
      stash = next << 2 & 0x3C;
      tarray[(arrCtr++)] = ALPHABET[stash];
    }
    return tarray;
  }
  
  /**
   * Returns null for null input, for any symbol that decoding rejects, and for bytes that
   * Image.createImage cannot read.
   */
  public static Image loadImage(String s)
  {
    Image result = null;
    if (s == null) {
      return result;
    }
    try
    {
      byte[] byteData = decode(s.getBytes());
      result = Image.createImage(byteData, 0, byteData.length);
    }
    catch (Exception e) {}
    return result;
  }
}
