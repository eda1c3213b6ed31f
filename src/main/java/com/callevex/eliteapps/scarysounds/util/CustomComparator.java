/*
 * Orders ScarySounds by sound name using case-sensitive lexicographic String.compareTo, so lists
 * can be sorted by name.
 */
package com.callevex.eliteapps.scarysounds.util;

import com.callevex.eliteapps.scarysounds.ScarySounds;

import java.util.Comparator;

public class CustomComparator implements Comparator<ScarySounds> {
    @Override
    public int compare(ScarySounds o1, ScarySounds o2) {
        return o1.getSoundName().compareTo(o2.getSoundName());
    }
}
