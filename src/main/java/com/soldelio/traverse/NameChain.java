/*
 * Keeps an ordered list of station names; addName skips a name already present, while addNames
 * appends every name, duplicates included.
 */
package com.soldelio.traverse;

import java.util.ArrayList;
import java.util.List;

/** Ordered list of station names. */
public final class NameChain
{
    public List<String> names = new ArrayList<>();

    public void addNames(List<String> in_names)
    {
        names.addAll(in_names);
    }

    public void addName(String in_name)
    {
        if (names.contains(in_name) == false)
            names.add(in_name);
    }

}
