// Stand-in for the device's identifier SDK (see README): receives the device's answer.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
