package app.text;

import java.nio.charset.Charset;

public abstract class Charsets {

  public static final Charset UTF8;

   static {
      Charset charset = Charset.forName("UTF-8");
      A3.i_2.d(charset, "forName(...)");
      UTF8 = charset;
      // These charsets are looked up only so that class initialization throws if a standard
      // charset is unavailable. Only UTF8 is kept.
      A3.i_2.d(Charset.forName("UTF-16"), "forName(...)");
      A3.i_2.d(Charset.forName("UTF-16BE"), "forName(...)");
      A3.i_2.d(Charset.forName("UTF-16LE"), "forName(...)");
      A3.i_2.d(Charset.forName("US-ASCII"), "forName(...)");
      A3.i_2.d(Charset.forName("ISO-8859-1"), "forName(...)");
   }
}
