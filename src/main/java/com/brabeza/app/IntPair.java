/*
 * Holds two Integer values together with a fixed PairModel owner. Equality depends on the two
 * values, and the text form puts two fixed fragments before the first value and between the
 * values.
 */
package com.brabeza.app;

/**
 * Pair of integers belonging to a PairModel.
 */
class IntPair {

    /**
     * Built once at class load by decodeString.
     */
    private static final String[] strings = {
        decodeString("".toCharArray()),
        decodeString("".toCharArray()),
    };

    final PairModel owner;

    private Integer first;
	private Integer second;
	
	private IntPair(PairModel owner, Integer first, Integer second) {
        this.owner = owner;
        this.first = first;
		this.second = second;
	}
	
	@Override
    public String toString() {
        // For example, first 3 and second 4 give strings[0], then 3, then strings[1], then 4. A
        // null value prints as null.
        return strings[0] + first + strings[1] + second;
    }
	
	@Override
	public boolean equals(Object obj) {
		IntPair other = (IntPair) obj;
		// Compares only the two values; the owner plays no part.
		return first.equals(other.first) && second.equals(other.second);
	}

    /**
     * XORs each char in place with one of five keys chosen by index mod 5, then interns the
     * result.
     */
    private static String decodeString(char[] chars) {
    
        for (int j=0; j<chars.length; j++) {
            int i = j % 5;
            int k;
            switch (i) {
                case 0: k = 42; break;
                case 1: k = 2; break;
                case 2: k = 83; break;
                case 3: k = 27; break;
                default: k = 16;
            }
            
            chars[j] ^= k;
        }
        String s = new String(chars);
        return s.intern();

    }
}
