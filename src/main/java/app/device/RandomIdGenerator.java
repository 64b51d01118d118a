package app.device;

import java.security.SecureRandom;

public abstract class RandomIdGenerator {
  public static final SecureRandom random = new SecureRandom();

  /**
   * The result is a decimal string from 0 to 9007199254740991, at most 16 digits.
   */
  public static String generateId() {
    // keep the low 53 bits, so the id is never negative
    return String.valueOf(RandomIdGenerator.random.nextLong() & 0x1FFFFFFFFFFFFFL);
  }
}
