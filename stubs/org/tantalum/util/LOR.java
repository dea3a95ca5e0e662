/*
 * Stand-in for Tantalum's LOR (not served): holds a reply body.
 */
package org.tantalum.util;

public class LOR {
    private final byte[] bytes;

    public LOR(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
