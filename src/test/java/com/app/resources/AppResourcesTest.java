/*
 * Checks by reflection that the constant tables nested in AppResources agree with each other. Each
 * id must equal the hex suffix of its field name, carry its table's expected upper sixteen bits,
 * and occur nowhere else. The StyleableIds array must equal the sorted AttrIds values, and each
 * int index must point at the attribute of the matching name.
 */
package com.app.resources;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class AppResourcesTest {
    /**
     * Expected value of id >>> 16 for each nested table; a table left out of this map goes
     * unchecked.
     */
    private static final Map<Class<?>, Integer> TYPE_BYTES = Map.of(
            AppResources.AnimIds.class, 0x7f0a, AppResources.AttrIds.class, 0x7f01,
            AppResources.ColorIds.class, 0x7f09, AppResources.DimenIds.class, 0x7f06,
            AppResources.DrawableIds.class, 0x7f02, AppResources.LayoutIds.class, 0x7f03,
            AppResources.MenuIds.class, 0x7f04, AppResources.RawIds.class, 0x7f05,
            AppResources.StringIds.class, 0x7f07, AppResources.ViewIds.class, 0x7f08);

    @Test
    public void idsMatchTheirNamesShareTheirTypeByteAndAreUnique() throws Exception {
        Map<Integer, String> seen = new HashMap<>();
        for (Map.Entry<Class<?>, Integer> type : TYPE_BYTES.entrySet()) {
            Field[] fields = type.getKey().getFields();
            // An empty table fails here instead of passing with nothing checked.
            assertFalse(type.getKey().getSimpleName(), fields.length == 0);
            for (Field field : fields) {
                int id = field.getInt(null);
                String where = type.getKey().getSimpleName() + "." + field.getName();
                // Takes the text after the first underscore. Parsing it as unsigned lets ids with
                // the top bit set compare without overflow.
                String hex = field.getName().substring(field.getName().indexOf('_') + 1);
                assertEquals(where, Integer.parseUnsignedInt(hex, 16), id);
                assertEquals(where, (int) type.getValue(), id >>> 16);
                // put returns the earlier owner of this id in any table, so non-null means a
                // duplicate.
                assertNull(where + " repeats an id", seen.put(id, where));
            }
        }
    }

    @Test
    public void styleableIndexesLookUpTheirAttributeIds() throws Exception {
        Field[] attrFields = AppResources.AttrIds.class.getFields();
        int[] attrIds = new int[attrFields.length];
        for (int i = 0; i < attrIds.length; i++) {
            attrIds[i] = attrFields[i].getInt(null);
        }
        // getFields gives no fixed order, so sorting makes this require attrs to be in ascending
        // id order.
        Arrays.sort(attrIds);
        assertArrayEquals(attrIds, AppResources.StyleableIds.attrs);
        int indexes = 0;
        for (Field index : AppResources.StyleableIds.class.getFields()) {
            // Skips the int[] attrs field itself; only int fields are indexes.
            if (index.getType() == int.class) {
                String attr = index.getName().replace("attrs_", "attr_");
                assertEquals(index.getName(), AppResources.AttrIds.class.getField(attr).getInt(null),
                        AppResources.StyleableIds.attrs[index.getInt(null)]);
                indexes++;
            }
        }
        // Requires exactly one index per attribute.
        assertEquals(attrIds.length, indexes);
    }
}
