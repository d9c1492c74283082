/*
 * Checks that the key, entry and value views over a SimpleArrayMap match the views of a HashMap
 * holding the same three pairs, including a null key and a null value. JUnit builds a new instance
 * for each test, so the constructor refills both maps every time. The removal test edits the map
 * through views and their iterators, then checks the map itself.
 */
package maputil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class MapViewsTest {
    private final SimpleArrayMap map = new SimpleArrayMap();
    private final Map<String, Integer> same = new HashMap<>();

    public MapViewsTest() {
        // The second pair has a null key and the third a null value, so every lookup below must
        // handle null on either side.
        for (Object[] pair : new Object[][] { { "a", 1 }, { null, 2 }, { "c", null } }) {
            map.put(pair[0], pair[1]);
            same.put((String) pair[0], (Integer) pair[1]);
        }
    }

    @Test
    public void viewsMatchJavaCollectionsOfTheSameContent() {
        Set keys = map.keySet();
        Set entries = new MapSetView(new MapViewHelper(map), 0);
        Collection values = new MapValuesView(new MapViewHelper(map));
        assertTrue(keys.contains(null));
        assertTrue(entries.contains(new SimpleEntry<>("c", null)));
        assertFalse(entries.contains(new SimpleEntry<>("a", 2)));
        assertTrue(values.contains(null));
        assertEquals(same.keySet(), keys);
        assertEquals(keys, same.keySet());
        assertEquals(same.keySet().hashCode(), keys.hashCode());
        assertEquals(same.entrySet(), entries);
        assertEquals(entries, same.entrySet());
        assertEquals(same.entrySet().hashCode(), entries.hashCode());
        // This set also has three elements but holds "b" in place of null, so equality must
        // compare elements and not just sizes.
        assertFalse(keys.equals(new HashSet<>(Arrays.asList("a", "b", "c"))));
        assertEquals(Arrays.asList(1, 2, null), new ArrayList<>(values));
        assertArrayEquals(new String[] { "a", null, "c" }, keys.toArray(new String[0]));
        // The array has room for four, so the three values fill slots 0 to 2 and slot 3 is set to
        // null, as Collection.toArray requires.
        assertArrayEquals(new Object[] { 1, 2, null, null }, values.toArray(new Object[] { 9, 9, 9, 9 }));
    }

    @Test
    public void removalThroughViewsAndIteratorsReachesTheMap() {
        assertTrue(map.keySet().remove("a"));
        assertFalse(map.containsKey("a"));
        assertTrue(new MapValuesView(new MapViewHelper(map)).remove(null));
        assertFalse(map.containsKey("c"));
        map.put("d", 4);
        // After the two removals the map holds the null key, then "d". The first next returns the
        // null key, and removing it leaves "d" as the next key.
        Iterator keys = map.keySet().iterator();
        keys.next();
        keys.remove();
        assertEquals("d", keys.next());
        // -1 is what indexOfKey gives for the null key removed just above.
        assertEquals(-1, map.indexOfKey(null));
        Iterator entries = new MapSetView(new MapViewHelper(map), 0).iterator();
        assertEquals(new SimpleEntry<>("d", 4), entries.next());
        entries.remove();
        // Removing "d", the last entry, through the entry iterator leaves the map empty.
        assertEquals(0, map.size());
    }
}
