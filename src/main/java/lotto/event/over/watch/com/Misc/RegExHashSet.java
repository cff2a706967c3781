/*
 * A string set whose containsRegEx checks a value against each stored entry and returns true at
 * the first hit.
 */
package lotto.event.over.watch.com.Misc;

import java.util.HashSet;
import java.util.Iterator;

public class RegExHashSet extends HashSet<String>
{
    public boolean containsRegEx(String s)
    {
        Iterator<String> i = this.iterator();
        while (i.hasNext())
        {
            String regExp = i.next();
            // An entry hits either as a full-string regex or as a literal substring: entry "ad"
            // fails matches on "bad" but passes contains.
            if (s.matches(regExp) || s.contains(regExp))
                return true;
        }
        return false;
    }
}
