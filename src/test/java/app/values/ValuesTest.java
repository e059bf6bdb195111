/*
 * Tests two value helpers: a map keyed by class that rejects values whose type differs from their
 * key and keeps a null value as a present key, and a value type whose natural order is a fixed
 * rank.
 */
package app.values;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.jupiter.api.Test;

class ValuesTest {

  @Test
  void typedMapPutGetRemoveByClass() {
    TypedMap map = new TypedMap();
    map.put(String.class, "text");
    // A null value still records the key, so containsKey is true while get returns null.
    map.put(Integer.class, null);
    assertEquals("text", map.get(String.class));
    assertTrue(map.containsKey(Integer.class));
    assertNull(map.get(Integer.class));
    // A String stored under the Integer key is refused.
    assertThrows(IllegalArgumentException.class, () -> map.put(Integer.class, "no"));
    map.remove(String.class);
    assertFalse(map.containsKey(String.class));
    assertNull(map.get(String.class));
  }

  @Test
  void valueTypeOrdersByRank() {
    List<ValueType> all = new ArrayList<>(ValueType.allValues());
    Collections.sort(all);
    // COMPLEX sorts first and BOOLEAN last, so the order is neither alphabetical nor by label.
    assertEquals(List.of(ValueType.COMPLEX, ValueType.INT, ValueType.LONG, ValueType.FLOAT, ValueType.DOUBLE,
        ValueType.STRING, ValueType.BOOLEAN), all);
    assertTrue(ValueType.INT.compareTo(ValueType.BOOLEAN) < 0);
    assertEquals(0, ValueType.STRING.compareTo(ValueType.fromLabel("STRING")));
  }
}
