/*
 * Checks containsRegEx: ad\d+ matches ad42 as a pattern, banner.js is found inside a longer URL
 * with a query, and a URL with neither is rejected.
 */
package lotto.event.over.watch.com.Misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RegExHashSetTest {
    @Test
    public void matchesByRegexOrLiteralPart() {
        RegExHashSet set = new RegExHashSet();
        set.add("ad\\d+");
        set.add("banner.js");
        assertTrue(set.containsRegEx("ad42"));
        assertTrue(set.containsRegEx("http://cdn.example/banner.js?v=1"));
        assertFalse(set.containsRegEx("http://cdn.example/page.html"));
    }
}
