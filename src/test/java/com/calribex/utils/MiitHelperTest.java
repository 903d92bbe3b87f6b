/*
 * Checks how MiitHelper reports the identifier lookup to its AppIdsUpdater for several init codes
 * and answers set on MdidSdkHelper. Each callback is recorded as a string, so a test can compare
 * what arrived before the main looper ran with everything that arrived.
 */
package com.calribex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IdSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiitHelperTest {
    private final List<String> received = new ArrayList<>();

    private final MiitHelper.AppIdsUpdater listener = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsFail(int errorCode) {
            received.add("fail " + errorCode);
        }

        @Override
        public void OnIdsAvalid(boolean isSupport, String oaid, String vaid, String aaid) {
            received.add(isSupport + " " + oaid + " " + vaid + " " + aaid);
        }
    };

    private static final IdSupplier IDS = new IdSupplier() {
        @Override
        public String getOAID() {
            return "oaid-1";
        }

        @Override
        public String getVAID() {
            return "vaid-1";
        }

        @Override
        public String getAAID() {
            return "aaid-1";
        }
    };

    /**
     * Returns only the callbacks that arrived during getDeviceIds itself; after the looper idles
     * and delivers any posted OnSupport, received holds every callback.
     */
    private List<String> ask(int code, boolean answer, boolean isSupport, IdSupplier supplier) {
        MdidSdkHelper.setDevice(code, answer, isSupport, supplier);
        MiitHelper.getInstance().getDeviceIds(RuntimeEnvironment.getApplication(), listener);
        List<String> atOnce = new ArrayList<>(received);
        shadowOf(Looper.getMainLooper()).idle();
        return atOnce;
    }

    @Test
    public void idsArriveAfterInitEvenWithoutSupport() {
        // Code 1008614 gives no callback at once; the posted answer then yields OnIdsAvalid with
        // the ids even though support is false.
        assertEquals(Collections.emptyList(), ask(1008614, true, false, IDS));
        assertEquals(Arrays.asList("false oaid-1 vaid-1 aaid-1"), received);
    }

    @Test
    public void failureCodeIsReportedAtOnce() {
        // Code 1008615 is reported through OnIdsFail during the call, and with no answer posted
        // nothing follows.
        assertEquals(Arrays.asList("fail 1008615"), ask(1008615, false, false, null));
        assertEquals(Arrays.asList("fail 1008615"), received);
    }

    @Test
    public void nullSupplierIsReportedAsFailZero() {
        // By the end, the only callback for a null supplier is OnIdsFail with 0.
        ask(0, true, true, null);
        assertEquals(Arrays.asList("fail 0"), received);
    }
}
