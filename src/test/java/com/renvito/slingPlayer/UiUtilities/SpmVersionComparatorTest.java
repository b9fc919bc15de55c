package com.renvito.slingPlayer.UiUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpmVersionComparatorTest {

    private final SpmVersionComparator _comparator = new SpmVersionComparator();

    @Test
    public void ordersPartsAsNumbers() {
        // Parts compare as integers, so 10 > 9, unlike plain string order.
        assertTrue(_comparator.compare("3.10", "3.9") > 0);
        assertTrue(_comparator.compare("3.9.1", "3.10") < 0);
        assertTrue(_comparator.compare("4.0", "3.99.99") > 0);
    }

    @Test
    public void missingPartsCountAsZero() {
        assertEquals(0, _comparator.compare("3.1", "3.1.0"));
        assertTrue(_comparator.compare("3.1.0.1", "3.1") > 0);
        // Text after the digits of a part is ignored: "3.2beta" equals "3.2".
        assertEquals(0, _comparator.compare("3.2beta", "3.2"));
    }
}
