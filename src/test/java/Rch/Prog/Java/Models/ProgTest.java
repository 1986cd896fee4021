/*
 * Feeds Prog a hand-made list of programming answer lines and checks the parsed fields. Each line
 * starts with a record letter and a number. Some records span two rows with the same prefix, as
 * with the two R002 rows that together make one department. Rows that are too short, or that lack
 * their second row, are dropped without an error.
 */
package Rch.Prog.Java.Models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class ProgTest {
    @Test
    public void parsesRecordsBySampleRows() {
        Prog p = new Prog(new ArrayList<>(Arrays.asList(
                "C117110111011",
                "C132100" + "7",
                "C13",                                   // too short: skipped
                "O003MARIO",
                "R002PANE                0000000250",
                "R0020000000001000000000021023",
                "T001CONTANTI            1100000000",
                "V00300031000000",
                "V00422002123456",
                "H002INTESTAZIONE                                ",
                "H002                                            ",
                "C918")));                               // second row missing: dropped
        assertTrue(p.statClerk && p.statDepartment && p.statHour && p.statVat && p.statGrpTot);
        assertFalse(p.statFinancial);
        assertTrue(p.printECRNum);
        // The 7 comes from the digit appended to the second C1 row.
        assertEquals(7, p.ecrNum);
        assertEquals(1, p.operators.size());
        Department d = p.departments.get(0);
        // Id 2 comes from the R002 prefix, and price 250 from the ten-digit field 0000000250 in
        // the first R002 row. Halo, VAT code, group and type come from the second R002 row.
        assertEquals(2, d.getId());
        assertEquals("PANE", d.getName());
        assertEquals(250, d.getPrice());
        assertEquals(1, d.getHalo());
        assertEquals(2, d.getVatCode());
        assertTrue(d.getSingle());
        assertEquals(2, d.getGroupCode());
        assertEquals(3, d.getDepartmentType());
        assertTrue(p.payments.get(0).getCash() && p.payments.get(0).getChange());
        assertEquals("NI", p.vats.get(0).getType());
        assertEquals("VI", p.vats.get(1).getType());
        assertEquals("123456", p.vats.get(1).getAteco());
        assertEquals("INTESTAZIONE", p.headings.get(1).getName());
        // There are 13 entries even though only two H rows are given, so the list size does not
        // depend on how many H rows arrive.
        assertEquals(13, p.headings.size());
        assertTrue(p.invoiceText.isEmpty());
    }
}
