// Stand-in for the device's identifier SDK (see README): the ids that the device hands over.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
