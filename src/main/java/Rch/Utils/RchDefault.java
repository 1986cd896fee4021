/*
 * Keeps a fixed table of printer types and firmware versions, each paired with a default
 * programming object, and answers lookups against that table. The constructor parses three
 * embedded JSON templates with Gson. The camelCase one is read straight into
 * Rch.Prog.Java.Models.Prog, and the two snake_case ones are read into the RBS Prog type and then
 * wrapped in Models.Prog. It then fills deviceCapabilities with fifteen entries.
 * GetDeviceCapability scans that list for an exact type-and-version match and otherwise falls back
 * to the type's entry flagged IsDefault. GetProgByDevice sits on top of it and never returns null;
 * it hands back an empty Prog when nothing usable is found.
 */
package Rch.Utils;

import Rch.Prog.Java.Models.RBS.Prog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Each instance builds its own table in the constructor, and the two lookup methods only read it,
 * so they can be called any number of times and in any order once construction has finished.
 * Creating an instance repeats all three JSON parses and allocates new Prog objects, so every
 * RchDefault carries its own independent set of defaults.
 */
public class RchDefault {
    /**
     * The lookup table, scanned front to back by GetDeviceCapability. Because that scan keeps the
     * last hit, the insertion order chosen in the constructor decides which entry wins when
     * several qualify. The field has no access modifier and is not final, so code in the Rch.Utils
     * package can replace it or change its entries after construction.
     */
    ArrayList<DeviceCapabilites> deviceCapabilities;

    /**
     * Works in three steps: define the templates, parse them, then register the entries. This
     * order is required because each entry receives an already parsed object, or null. Gson throws
     * on malformed JSON, so an edit that breaks a template's syntax makes this constructor throw,
     * and no instance is created. A template that is syntactically valid but uses a misspelled key
     * does not fail. Gson skips keys with no matching field, so that field silently keeps its
     * default value.
     */
    public RchDefault(){
        
        // Default for the PRINTF entry, in the camelCase layout of Models.Prog. It holds flat
        // flags and counters, a nested xmlSendSchedule object, and id-keyed arrays: invoiceText (6
        // disabled lines, the last two empty), departments (99, all departmentType 0, vatCode 0,
        // lalo 1), vats (ids 0 to 39), operators (99, empty names), payments (30), groups (10),
        // courtesyLines (2) and headings (13). In payments only ids 2, 6, 7 and 8 have a non-zero
        // creditType (1 to 4), and ids 12 to 30 are all change, cash and drawer. The \r\n pieces
        // are only whitespace between JSON tokens.
        String ecr_printf = "{\r\n" +
        "\"statDepartment\":false,\r\n" +
        "\"statVat\":false,\r\n" +
        "\"statHour\":false,\r\n" +
        "\"statClerk\":false,\r\n" +
        "\"statFinancial\":false,\r\n" +
        "\"statGrpDetail\":false,\r\n" +
        "\"statGrpTot\":false,\r\n" +

        "\"logo\":null,\r\n" +
        "\"courtesyLine\":null,\r\n" +
        "\"slidingMsg\":null,\r\n" +
        "\"percDiscount\":0,\r\n" +
        "\"percAddon\":0,\r\n" +

        "\"drawerPulse\":2,\r\n" +
        "\"ecrNum\":1,\r\n" +
        "\"intInvoice\":true,\r\n" +
        "\"invoice2Lines\":false,\r\n" +
        "\"invoiceSubtotal\":false,\r\n" +
        "\"invoiceClientCheck\":false,\r\n" +
        "\"fidelity\":false,\r\n" +
        "\"pcsOperatorPrint\":false,\r\n" +
        "\"kbdPrebill\":null,\r\n" +
        "\"periodCheck\":null,\r\n" +
        "\"printECRNum\":false,\r\n" +
        "\"singleQuantity\":false,\r\n" +
        "\"printUnitPrice\":false,\r\n" +
        "\"showChange\":false,\r\n" +
        "\"mandSubtotal\":null,\r\n" +
        "\"cutter\":true,\r\n" +
        "\"midnightAlert\":false,\r\n" +
        "\"creditNote\":true,\r\n" +
        "\"creditNoteProgressive\":0,\r\n" +
        "\"cashDeclaration\":false,\r\n" +
        "\"printBuffer\":false,\r\n" +
        "\"departmentNet\":false,\r\n" +
        "\"appendixCut\":true,\r\n" +
        "\"vatVentilation\":false,\r\n" +
        "\"printLastReceiptFromDGFE\":false,\r\n" +
        "\"invoiceProgressive\":1,\r\n" +
        "\"receiptLimit\":99999999, \r\n" +
  
        "\"xmlSendSchedule\":" +
            "{" +
            "\"enabled\":false,\r\n" +
            "\"hours\":74,\r\n" +
            "\"minutes\":40,\r\n" +
            "\"startHour\":50,\r\n" +
            "\"endHour\":30,\r\n" +
            "\"standBy\":10\r\n" +
            "},\r\n" +

        "\"invoiceText\":\r\n" +
        "[" +
        "{\"id\":1,\"name\":\"Assolve gli obblighi di cui all'articolo 62,\",\"enabled\":false},\r\n" +
        "{\"id\":2,\"name\":\"comma 1, del decreto legge 24 gennaio 2012,\",\"enabled\":false},\r\n" +
        "{\"id\":3,\"name\":\"n. 1, convertito, con modificazioni, dalla\",\"enabled\":false},\r\n" +
        "{\"id\":4,\"name\":\"legge 24 marzo 2012, n. 27\",\"enabled\":false},\r\n" +
        "{\"id\":5,\"name\":\"\",\"enabled\":false},\r\n" +
        "{\"id\":6,\"name\":\"\",\"enabled\":false}],\r\n" +

        "\"departments\":\r\n"+
            "[" +
            "{\"id\":1,\"name\":\"REPARTO 01\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":2,\"name\":\"REPARTO 02\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":3,\"name\":\"REPARTO 03\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":4,\"name\":\"REPARTO 04\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":5,\"name\":\"REPARTO 05\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":6,\"name\":\"REPARTO 06\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":7,\"name\":\"REPARTO 07\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":8,\"name\":\"REPARTO 08\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":9,\"name\":\"REPARTO 09\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":10,\"name\":\"REPARTO 10\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":11,\"name\":\"REPARTO 11\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":12,\"name\":\"REPARTO 12\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":13,\"name\":\"REPARTO 13\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":14,\"name\":\"REPARTO 14\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":15,\"name\":\"REPARTO 15\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":16,\"name\":\"REPARTO 16\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":17,\"name\":\"REPARTO 17\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":18,\"name\":\"REPARTO 18\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":19,\"name\":\"REPARTO 19\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":20,\"name\":\"REPARTO 20\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":21,\"name\":\"REPARTO 21\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":22,\"name\":\"REPARTO 22\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":23,\"name\":\"REPARTO 23\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":24,\"name\":\"REPARTO 24\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":25,\"name\":\"REPARTO 25\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":26,\"name\":\"REPARTO 26\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":27,\"name\":\"REPARTO 27\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":28,\"name\":\"REPARTO 28\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":29,\"name\":\"REPARTO 29\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":30,\"name\":\"REPARTO 30\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":31,\"name\":\"REPARTO 31\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":32,\"name\":\"REPARTO 32\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":33,\"name\":\"REPARTO 33\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":34,\"name\":\"REPARTO 34\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":35,\"name\":\"REPARTO 35\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":36,\"name\":\"REPARTO 36\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":37,\"name\":\"REPARTO 37\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":38,\"name\":\"REPARTO 38\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":39,\"name\":\"REPARTO 39\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":40,\"name\":\"REPARTO 40\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":41,\"name\":\"REPARTO 41\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":42,\"name\":\"REPARTO 42\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":43,\"name\":\"REPARTO 43\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":44,\"name\":\"REPARTO 44\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":45,\"name\":\"REPARTO 45\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":46,\"name\":\"REPARTO 46\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":47,\"name\":\"REPARTO 47\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":48,\"name\":\"REPARTO 48\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":49,\"name\":\"REPARTO 49\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":50,\"name\":\"REPARTO 50\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":51,\"name\":\"REPARTO 51\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":52,\"name\":\"REPARTO 52\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":53,\"name\":\"REPARTO 53\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":54,\"name\":\"REPARTO 54\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":55,\"name\":\"REPARTO 55\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":56,\"name\":\"REPARTO 56\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":57,\"name\":\"REPARTO 57\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":58,\"name\":\"REPARTO 58\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":59,\"name\":\"REPARTO 59\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":60,\"name\":\"REPARTO 60\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":61,\"name\":\"REPARTO 61\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":62,\"name\":\"REPARTO 62\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":63,\"name\":\"REPARTO 63\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":64,\"name\":\"REPARTO 64\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":65,\"name\":\"REPARTO 65\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":66,\"name\":\"REPARTO 66\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":67,\"name\":\"REPARTO 67\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":68,\"name\":\"REPARTO 68\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":69,\"name\":\"REPARTO 69\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":70,\"name\":\"REPARTO 70\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":71,\"name\":\"REPARTO 71\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":72,\"name\":\"REPARTO 72\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":73,\"name\":\"REPARTO 73\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":74,\"name\":\"REPARTO 74\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":75,\"name\":\"REPARTO 75\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":76,\"name\":\"REPARTO 76\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":77,\"name\":\"REPARTO 77\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":78,\"name\":\"REPARTO 78\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":79,\"name\":\"REPARTO 79\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":80,\"name\":\"REPARTO 80\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":81,\"name\":\"REPARTO 81\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":82,\"name\":\"REPARTO 82\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":83,\"name\":\"REPARTO 83\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":84,\"name\":\"REPARTO 84\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":85,\"name\":\"REPARTO 85\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":86,\"name\":\"REPARTO 86\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":87,\"name\":\"REPARTO 87\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":88,\"name\":\"REPARTO 88\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":89,\"name\":\"REPARTO 89\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":90,\"name\":\"REPARTO 90\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":91,\"name\":\"REPARTO 91\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":92,\"name\":\"REPARTO 92\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":93,\"name\":\"REPARTO 93\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":94,\"name\":\"REPARTO 94\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":95,\"name\":\"REPARTO 95\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":96,\"name\":\"REPARTO 96\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":97,\"name\":\"REPARTO 97\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":98,\"name\":\"REPARTO 98\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0},\r\n" +
            "{\"id\":99,\"name\":\"REPARTO 99\",\"departmentType\":0,\"price\":0,\"halo\":0,\"lalo\":1,\"single\":false,\"vatCode\":0,\"groupCode\":0}" +
        "],\r\n" +

        "\"vats\":[{\"id\":0,\"type\":\"ES\",\"ateco\":\"000000\",\"value\":4},{\"id\":1,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":2,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":3,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":4,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":5,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":6,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":7,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":8,\"type\":\"EE\",\"ateco\":\"000000\",\"value\":1},{\"id\":9,\"type\":\"NS\",\"ateco\":\"000000\",\"value\":2},{\"id\":10,\"type\":\"NI\",\"ateco\":\"000000\",\"value\":3},{\"id\":11,\"type\":\"RM\",\"ateco\":\"000000\",\"value\":5},{\"id\":12,\"type\":\"AL\",\"ateco\":\"000000\",\"value\":6},{\"id\":13,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":14,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":15,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":16,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":17,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":18,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":19,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":20,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":21,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":22,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":23,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":24,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":25,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":26,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":27,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":28,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":29,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":30,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":31,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":32,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":33,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":34,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":35,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":36,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":37,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":38,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0},{\"id\":39,\"type\":\"VAT\",\"ateco\":\"000000\",\"value\":0}]," +

        "\"operators\":[{\"id\":1,\"name\":\"\"},{\"id\":2,\"name\":\"\"},{\"id\":3,\"name\":\"\"},{\"id\":4,\"name\":\"\"},{\"id\":5,\"name\":\"\"},{\"id\":6,\"name\":\"\"},{\"id\":7,\"name\":\"\"},{\"id\":8,\"name\":\"\"},{\"id\":9,\"name\":\"\"},{\"id\":10,\"name\":\"\"},{\"id\":11,\"name\":\"\"},{\"id\":12,\"name\":\"\"},{\"id\":13,\"name\":\"\"},{\"id\":14,\"name\":\"\"},{\"id\":15,\"name\":\"\"},{\"id\":16,\"name\":\"\"},{\"id\":17,\"name\":\"\"},{\"id\":18,\"name\":\"\"},{\"id\":19,\"name\":\"\"},{\"id\":20,\"name\":\"\"},{\"id\":21,\"name\":\"\"},{\"id\":22,\"name\":\"\"},{\"id\":23,\"name\":\"\"},{\"id\":24,\"name\":\"\"},{\"id\":25,\"name\":\"\"},{\"id\":26,\"name\":\"\"},{\"id\":27,\"name\":\"\"},{\"id\":28,\"name\":\"\"},{\"id\":29,\"name\":\"\"},{\"id\":30,\"name\":\"\"},{\"id\":31,\"name\":\"\"},{\"id\":32,\"name\":\"\"},{\"id\":33,\"name\":\"\"},{\"id\":34,\"name\":\"\"},{\"id\":35,\"name\":\"\"},{\"id\":36,\"name\":\"\"},{\"id\":37,\"name\":\"\"},{\"id\":38,\"name\":\"\"},{\"id\":39,\"name\":\"\"},{\"id\":40,\"name\":\"\"},{\"id\":41,\"name\":\"\"},{\"id\":42,\"name\":\"\"},{\"id\":43,\"name\":\"\"},{\"id\":44,\"name\":\"\"},{\"id\":45,\"name\":\"\"},{\"id\":46,\"name\":\"\"},{\"id\":47,\"name\":\"\"},{\"id\":48,\"name\":\"\"},{\"id\":49,\"name\":\"\"},{\"id\":50,\"name\":\"\"},{\"id\":51,\"name\":\"\"},{\"id\":52,\"name\":\"\"},{\"id\":53,\"name\":\"\"},{\"id\":54,\"name\":\"\"},{\"id\":55,\"name\":\"\"},{\"id\":56,\"name\":\"\"},{\"id\":57,\"name\":\"\"},{\"id\":58,\"name\":\"\"},{\"id\":59,\"name\":\"\"},{\"id\":60,\"name\":\"\"},{\"id\":61,\"name\":\"\"},{\"id\":62,\"name\":\"\"},{\"id\":63,\"name\":\"\"},{\"id\":64,\"name\":\"\"},{\"id\":65,\"name\":\"\"},{\"id\":66,\"name\":\"\"},{\"id\":67,\"name\":\"\"},{\"id\":68,\"name\":\"\"},{\"id\":69,\"name\":\"\"},{\"id\":70,\"name\":\"\"},{\"id\":71,\"name\":\"\"},{\"id\":72,\"name\":\"\"},{\"id\":73,\"name\":\"\"},{\"id\":74,\"name\":\"\"},{\"id\":75,\"name\":\"\"},{\"id\":76,\"name\":\"\"},{\"id\":77,\"name\":\"\"},{\"id\":78,\"name\":\"\"},{\"id\":79,\"name\":\"\"},{\"id\":80,\"name\":\"\"},{\"id\":81,\"name\":\"\"},{\"id\":82,\"name\":\"\"},{\"id\":83,\"name\":\"\"},{\"id\":84,\"name\":\"\"},{\"id\":85,\"name\":\"\"},{\"id\":86,\"name\":\"\"},{\"id\":87,\"name\":\"\"},{\"id\":88,\"name\":\"\"},{\"id\":89,\"name\":\"\"},{\"id\":90,\"name\":\"\"},{\"id\":91,\"name\":\"\"},{\"id\":92,\"name\":\"\"},{\"id\":93,\"name\":\"\"},{\"id\":94,\"name\":\"\"},{\"id\":95,\"name\":\"\"},{\"id\":96,\"name\":\"\"},{\"id\":97,\"name\":\"\"},{\"id\":98,\"name\":\"\"},{\"id\":99,\"name\":\"\"}]," +

        "\"payments\":[{\"id\":1,\"name\":\"CONTANTI\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":2,\"name\":\"NON RISCOSSO BENI\",\"change\":false,\"cash\":false,\"credit\":true,\"drawer\":false,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":1},{\"id\":3,\"name\":\"ASSEGNI\",\"change\":false,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":4,\"name\":\"CARTE DI CREDITO\",\"change\":false,\"cash\":false,\"credit\":false,\"drawer\":false,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":5,\"name\":\"TICKETS\",\"change\":false,\"cash\":false,\"credit\":true,\"drawer\":false,\"ticket\":true,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":6,\"name\":\"NON RISCOSSO SERVIZI\",\"change\":false,\"cash\":false,\"credit\":true,\"drawer\":false,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":2},{\"id\":7,\"name\":\"NON RISCOSSO FATTURE\",\"change\":false,\"cash\":false,\"credit\":true,\"drawer\":false,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":3},{\"id\":8,\"name\":\"NON RISCOSSO DCR SSN\",\"change\":false,\"cash\":false,\"credit\":true,\"drawer\":false,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":4},{\"id\":9,\"name\":\"SCONTO A PAGARE\",\"change\":false,\"cash\":false,\"credit\":true,\"drawer\":false,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":true,\"creditType\":0},{\"id\":10,\"name\":\"BUONI MULTIUSO\",\"change\":false,\"cash\":false,\"credit\":true,\"drawer\":false,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":true,\"creditType\":0},{\"id\":11,\"name\":\"BUONI CELIACHIA\",\"change\":false,\"cash\":false,\"credit\":true,\"drawer\":false,\"ticket\":true,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":12,\"name\":\"PAGAMENTO 12\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":13,\"name\":\"PAGAMENTO 13\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":14,\"name\":\"PAGAMENTO 14\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":15,\"name\":\"PAGAMENTO 15\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":16,\"name\":\"PAGAMENTO 16\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":17,\"name\":\"PAGAMENTO 17\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":18,\"name\":\"PAGAMENTO 18\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":19,\"name\":\"PAGAMENTO 19\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":20,\"name\":\"PAGAMENTO 20\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":21,\"name\":\"PAGAMENTO 21\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":22,\"name\":\"PAGAMENTO 22\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":23,\"name\":\"PAGAMENTO 23\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":24,\"name\":\"PAGAMENTO 24\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":25,\"name\":\"PAGAMENTO 25\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":26,\"name\":\"PAGAMENTO 26\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":27,\"name\":\"PAGAMENTO 27\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":28,\"name\":\"PAGAMENTO 28\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":29,\"name\":\"PAGAMENTO 29\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0},{\"id\":30,\"name\":\"PAGAMENTO 30\",\"change\":true,\"cash\":true,\"credit\":false,\"drawer\":true,\"ticket\":false,\"inputTotalAmount\":false,\"payDiscount\":false,\"creditType\":0}]," +

        "\"groups\":[{\"id\":1,\"name\":\"GRUPPO 01\"},{\"id\":2,\"name\":\"GRUPPO 02\"},{\"id\":3,\"name\":\"GRUPPO 03\"},{\"id\":4,\"name\":\"GRUPPO 04\"},{\"id\":5,\"name\":\"GRUPPO 05\"},{\"id\":6,\"name\":\"GRUPPO 06\"},{\"id\":7,\"name\":\"GRUPPO 07\"},{\"id\":8,\"name\":\"GRUPPO 08\"},{\"id\":9,\"name\":\"GRUPPO 09\"},{\"id\":10,\"name\":\"GRUPPO 10\"}]," +

        "\"courtesyLines\":[{\"id\":1,\"name\":\"\"},{\"id\":2,\"name\":\"\"}]," +
        "\"headings\":[{\"id\":1,\"name\":\"\"},{\"id\":2,\"name\":\"\"},{\"id\":3,\"name\":\"\"},{\"id\":4,\"name\":\"\"},{\"id\":5,\"name\":\"\"},{\"id\":6,\"name\":\"\"},{\"id\":7,\"name\":\"\"},{\"id\":8,\"name\":\"\"},{\"id\":9,\"name\":\"\"},{\"id\":10,\"name\":\"\"},{\"id\":11,\"name\":\"\"},{\"id\":12,\"name\":\"\"},{\"id\":13,\"name\":\"\"}]" +
        "}";

        // Default for LDP33RT, in the snake_case layout read by the RBS Prog type. It holds 4
        // clerks, 11 tenders, 10 departments and 13 rate entries, plus ecr_version LDP33-RT,
        // printer_offset 3 and lcd_backlight_timeout 120. Credit categories, department types and
        // rate kinds are written as E_ names where the PRINTF template uses integers and short
        // codes. The 13 rates carry the same indexes and values as vats 0 to 12 there; for
        // example, index 0 has value 4 and index 8 has value 1 in both. Tenders follow the order
        // of PRINTF payments 1 to 11, but some flags differ: TICKETS has credit false here and
        // true there.
        String ecr_ldp = "{ \"clerk\": [{ \"name\": \"\", \"index\": 1 }, { \"name\": \"\", \"index\": 2 }, { \"name\": \"\", \"index\": 3 }, { \"name\": \"\", \"index\": 4 }], \"tender\": [{ \"cash\": true, \"name\": \"CONTANTI\", \"index\": 1, \"change\": true, \"credit\": false, \"ticket\": false, \"opendrawer\": true, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_NO_CREDIT\" }, { \"cash\": false, \"name\": \"NON RISCOSSO BENI\", \"index\": 2, \"change\": false, \"credit\": true, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_CREDIT_GOOD\" }, { \"cash\": true, \"name\": \"ASSEGNI\", \"index\": 3, \"change\": false, \"credit\": false, \"ticket\": false, \"opendrawer\": true, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_NO_CREDIT\" }, { \"cash\": false, \"name\": \"C.DI CREDITO\", \"index\": 4, \"change\": false, \"credit\": false, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": true, \"tender_credit_type\": \"E_NO_CREDIT\" }, { \"cash\": false, \"name\": \"TICKETS\", \"index\": 5, \"change\": false, \"credit\": false, \"ticket\": true, \"opendrawer\": true, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_NO_CREDIT\" }, { \"cash\": false, \"name\": \"NON RISCOSSO SERVIZI\", \"index\": 6, \"change\": false, \"credit\": true, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_CREDIT_SERVICE\" }, { \"cash\": false, \"name\": \"NON RISCOSSO FATTURE\", \"index\": 7, \"change\": false, \"credit\": true, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_CREDIT_FAT_DC\" }, { \"cash\": false, \"name\": \"NON RISCOSSO DCR SSN\", \"index\": 8, \"change\": false, \"credit\": true, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_CREDIT_FAT_DCR_SSN\" }, { \"cash\": false, \"name\": \"SCONTO A PAGARE\", \"index\": 9, \"change\": false, \"credit\": false, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": true, \"input_total_amount\": false, \"tender_credit_type\": \"E_PAY_DISCOUNT\" }, { \"cash\": false, \"name\": \"BUONI MULTIUSO\", \"index\": 10, \"change\": false, \"credit\": false, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": true, \"input_total_amount\": false, \"tender_credit_type\": \"E_PAY_DISCOUNT\" }, { \"cash\": false, \"name\": \"BUONI CELIACHIA\", \"index\": 11, \"change\": false, \"credit\": false, \"ticket\": true, \"opendrawer\": true, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_NO_CREDIT\" }], \"info_msg\": { \"time_out\": 0, \"court_msg_line1\": \"\", \"court_msg_line2\": \"\" }, \"department\": [{ \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO1\", \"index\": 1, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO2\", \"index\": 2, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO3\", \"index\": 3, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO4\", \"index\": 4, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO5\", \"index\": 5, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO6\", \"index\": 6, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO7\", \"index\": 7, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO8\", \"index\": 8, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO9\", \"index\": 9, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO10\", \"index\": 10, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }], \"ecr_version\": \"LDP33-RT\", \"prg_version\": 2, \"drawer_pulse\": 20, \"graphic_foot\": 0, \"graphic_logo\": 0, \"printer_offset\": 3, \"rate_prg_object\": [{ \"index\": 0, \"value\": 4, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 1, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 2, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 3, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 4, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 5, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 6, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 7, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 8, \"value\": 1, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 9, \"value\": 2, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 10, \"value\": 3, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 11, \"value\": 5, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 12, \"value\": 6, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }], \"vat_ventilation\": false, \"lcd_backlight_timeout\": 120 }";
        // Default shared by ONDART, ONDARTA and SPOTRT. It has the same shape, flags and tender
        // order as the LDP33RT template, but 20 departments, ecr_version ONDA-RT, printer_offset 2
        // and lcd_backlight_timeout 30. Several tender names are shorter, and some keep leading or
        // trailing spaces, at index 2 and index 9. Gson passes string values through unchanged, so
        // those spaces reach the parsed Prog exactly as written. Any edit to a tender name here
        // changes what those three types receive, for all three firmware versions.
        String ecr_onda = "{ \"clerk\": [{ \"name\": \"\", \"index\": 1 }, { \"name\": \"\", \"index\": 2 }, { \"name\": \"\", \"index\": 3 }, { \"name\": \"\", \"index\": 4 }], \"tender\": [{ \"cash\": true, \"name\": \"CONTANTI\", \"index\": 1, \"change\": true, \"credit\": false, \"ticket\": false, \"opendrawer\": true, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_NO_CREDIT\" }, { \"cash\": false, \"name\": \" NON RISC BENI  \", \"index\": 2, \"change\": false, \"credit\": true, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_CREDIT_GOOD\" }, { \"cash\": true, \"name\": \"ASSEGNI\", \"index\": 3, \"change\": false, \"credit\": false, \"ticket\": false, \"opendrawer\": true, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_NO_CREDIT\" }, { \"cash\": false, \"name\": \"C.DI CREDITO\", \"index\": 4, \"change\": false, \"credit\": false, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": true, \"tender_credit_type\": \"E_NO_CREDIT\" }, { \"cash\": false, \"name\": \"TICKETS\", \"index\": 5, \"change\": false, \"credit\": false, \"ticket\": true, \"opendrawer\": true, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_NO_CREDIT\" }, { \"cash\": false, \"name\": \"NON RISC SERVIZI\", \"index\": 6, \"change\": false, \"credit\": true, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_CREDIT_SERVICE\" }, { \"cash\": false, \"name\": \"NON RISC FATTURE\", \"index\": 7, \"change\": false, \"credit\": true, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_CREDIT_FAT_DC\" }, { \"cash\": false, \"name\": \"NON RISC DCRaSSN\", \"index\": 8, \"change\": false, \"credit\": true, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_CREDIT_FAT_DCR_SSN\" }, { \"cash\": false, \"name\": \"SCONTO A PAGARE \", \"index\": 9, \"change\": false, \"credit\": false, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": true, \"input_total_amount\": false, \"tender_credit_type\": \"E_PAY_DISCOUNT\" }, { \"cash\": false, \"name\": \"BUONI MULTIUSO\", \"index\": 10, \"change\": false, \"credit\": false, \"ticket\": false, \"opendrawer\": false, \"other_type\": false, \"pay_discount\": true, \"input_total_amount\": false, \"tender_credit_type\": \"E_PAY_DISCOUNT\" }, { \"cash\": false, \"name\": \"BUONI CELIACHIA\", \"index\": 11, \"change\": false, \"credit\": false, \"ticket\": true, \"opendrawer\": true, \"other_type\": false, \"pay_discount\": false, \"input_total_amount\": false, \"tender_credit_type\": \"E_NO_CREDIT\" }], \"info_msg\": { \"time_out\": 0, \"court_msg_line1\": \"\", \"court_msg_line2\": \"\" }, \"department\": [{ \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO1\", \"index\": 1, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO2\", \"index\": 2, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO3\", \"index\": 3, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO4\", \"index\": 4, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO5\", \"index\": 5, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO6\", \"index\": 6, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO7\", \"index\": 7, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO8\", \"index\": 8, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO9\", \"index\": 9, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO10\", \"index\": 10, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO11\", \"index\": 11, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO12\", \"index\": 12, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO13\", \"index\": 13, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO14\", \"index\": 14, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO15\", \"index\": 15, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO16\", \"index\": 16, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO17\", \"index\": 17, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO18\", \"index\": 18, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO19\", \"index\": 19, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }, { \"vat\": 0, \"halo\": 0, \"lalo\": 1, \"name\": \"REPARTO20\", \"index\": 20, \"price\": 0, \"single\": false, \"dpt_type\": \"E_DPT_GOOD\", \"pay_discount\": false }], \"ecr_version\": \"ONDA-RT\", \"prg_version\": 2, \"drawer_pulse\": 20, \"graphic_foot\": 0, \"graphic_logo\": 0, \"printer_offset\": 2, \"rate_prg_object\": [{ \"index\": 0, \"value\": 4, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 1, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 2, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 3, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 4, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 5, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 6, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 7, \"value\": 0, \"rate_type\": \"E_RATE_VAT\", \"ateco_code\": \"0\" }, { \"index\": 8, \"value\": 1, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 9, \"value\": 2, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 10, \"value\": 3, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 11, \"value\": 5, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }, { \"index\": 12, \"value\": 6, \"rate_type\": \"E_RATE_NATURE\", \"ateco_code\": \"0\" }], \"vat_ventilation\": false, \"lcd_backlight_timeout\": 30 }";

        // One Gson instance serves all three parses. serializeNulls only governs how toJson writes
        // null fields. For the fromJson calls below, explicit JSON nulls such as logo, kbdPrebill
        // and mandSubtotal leave those fields null, and keys absent from a template leave fields
        // at whatever the target class initialises them to.
        Gson gson = new GsonBuilder().serializeNulls().create();
        // Produces the RBS form of the LDP33RT defaults. This object is never stored in the list
        // itself. It is handed to three Models.Prog constructor calls, one for each of the
        // firmware versions 7.0.1, 7.0.2 and 7.0.3, so all three LDP33RT entries start from this
        // single parsed object.
        Prog defaultLdpProg = gson.fromJson(ecr_ldp.toString(), Prog.class);
        // The ONDA result feeds nine list entries: ONDART, ONDARTA and SPOTRT for each of the
        // three 7.0.x versions. Each of those entries wraps this same parsed object in a
        // Models.Prog constructor call of its own.
        Prog defaultOndaProg = gson.fromJson(ecr_onda.toString(), Prog.class);
        // The PRINTF template already uses the Models.Prog layout, so it is parsed straight into
        // that type and stored without conversion. It is the only non-null prog in the list that
        // is not wrapped by a constructor call.
        Rch.Prog.Java.Models.Prog defaultPrintfProg = gson.fromJson(ecr_printf.toString(), Rch.Prog.Java.Models.Prog.class);

        // Created fresh on every construction, so the list and its entries belong to this
        // RchDefault instance alone. Entries are appended in the order below, which is also the
        // order GetDeviceCapability scans them in.
        deviceCapabilities = new ArrayList<DeviceCapabilites>();
        // Arguments are positional, so the DeviceCapabilites constructor's parameter order decides
        // which field each one fills. Swapping two booleans or two integers compiles fine but
        // silently moves values between fields. The four integers 99, 40, 30, 99 here equal the
        // lengths of the departments, vats, payments and operators arrays in the PRINTF template.
        // This entry stores defaultPrintfProg itself, so GetProgByDevice returns that very object
        // for PRINTF 8.0.8.
        deviceCapabilities.add(new DeviceCapabilites("PRINTF","8.0.8",true,true,true,99,40, 30, 99 ,defaultPrintfProg));
        // For LDP33RT the integers 10, 13, 11, 4 equal the department, rate_prg_object, tender and
        // clerk counts of its template. Each LDP33RT row builds a separate Models.Prog object from
        // the same defaultLdpProg. Changing one row's returned Prog therefore does not change the
        // object held by another row.
        deviceCapabilities.add(new DeviceCapabilites("LDP33RT","7.0.1",false,false,false,10, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultLdpProg)));
        // The ONDA-based rows use 20 as the first integer, matching the 20 departments in their
        // template. Every other argument repeats the LDP33RT row of the same version.
        deviceCapabilities.add(new DeviceCapabilites("ONDART" ,"7.0.1",false,false,false,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        // ONDARTA needs rows of its own because the type comparison in GetDeviceCapability is over
        // whole strings. Ignoring case does not let ONDART match ONDARTA, or the other way round.
        deviceCapabilities.add(new DeviceCapabilites("ONDARTA","7.0.1",false,false,false,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        // SPOTRT has no template of its own here; it receives the same ONDA defaults as ONDART and
        // ONDARTA, including the 20 departments and ONDA-RT version string.
        deviceCapabilities.add(new DeviceCapabilites("SPOTRT" ,"7.0.1",false,false,false,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        // The 7.0.2 rows repeat the 7.0.1 rows field for field apart from the version string. With
        // them, firmware 7.0.2 is resolved by the exact-match branch of GetDeviceCapability rather
        // than by the IsDefault fallback.
        deviceCapabilities.add(new DeviceCapabilites("LDP33RT","7.0.2",false,false,false,10, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultLdpProg)));
        deviceCapabilities.add(new DeviceCapabilites("ONDART" ,"7.0.2",false,false,false,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        deviceCapabilities.add(new DeviceCapabilites("ONDARTA","7.0.2",false,false,false,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        deviceCapabilities.add(new DeviceCapabilites("SPOTRT" ,"7.0.2",false,false,false,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        // From 7.0.3 the three booleans are true, as on the PRINTF row. The integers and the
        // template stay the same as for 7.0.1 and 7.0.2. A lookup for 7.0.3 therefore differs from
        // the earlier versions only in those three fields.
        deviceCapabilities.add(new DeviceCapabilites("LDP33RT","7.0.3",true,true,true,10, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultLdpProg)));
        deviceCapabilities.add(new DeviceCapabilites("ONDART" ,"7.0.3",true,true,true,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        deviceCapabilities.add(new DeviceCapabilites("ONDARTA","7.0.3",true,true,true,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        deviceCapabilities.add(new DeviceCapabilites("SPOTRT" ,"7.0.3",true,true,true,20, 13, 11, 4, new Rch.Prog.Java.Models.Prog(defaultOndaProg)));
        // ABOX and WALLE8T carry an empty FwVersion and a null prog. Any non-empty firmware
        // version passed for them misses the exact match and depends on the IsDefault branch of
        // GetDeviceCapability. Whichever row is found, GetProgByDevice returns a newly created
        // empty Prog for these types because DefaultProg is null.
        deviceCapabilities.add(new DeviceCapabilites("ABOX"   ,""     ,true,true,true,99, 40, 99, 30, null));
        // Same arguments as the ABOX row apart from the type name, so both types resolve to the
        // same capability values and the same empty-Prog result.
        deviceCapabilities.add(new DeviceCapabilites("WALLE8T","",true,true,true,99, 40, 99, 30, null));
    }

    /**
     * Returns the default programming for a printer type and firmware version, resolved through
     * GetDeviceCapability. The result is never null: an unknown type, a null type, or a found
     * entry with no prog all yield a new empty Prog. For example, ("spotrt", "7.0.3") finds the
     * SPOTRT 7.0.3 row and returns its Prog, while ("ABOX", "") finds the ABOX row and returns an
     * empty one. When a stored prog exists, the object from the list is returned itself, so a
     * caller's changes to it show up in later calls on this instance.
     */
    public Rch.Prog.Java.Models.Prog GetProgByDevice(String printerType, String printerFwVersion){
        // Fallback result, replaced only when a matching entry has a non-null DefaultProg. A
        // caller that receives this object gets a fresh instance each call, unlike the stored
        // defaults.
        Rch.Prog.Java.Models.Prog ret = new Rch.Prog.Java.Models.Prog();
        
        // Null when no entry has this type, or when no entry matches both type and version and
        // none of the type's entries is flagged IsDefault.
        DeviceCapabilites dc = GetDeviceCapability(printerType,printerFwVersion);

        // Both checks are needed. dc is null on a failed lookup, while ABOX and WALLE8T are found
        // but have no prog. Without the inner check they would return null instead of the empty
        // fallback.
        if(dc != null){
            // Plain reference assignment, so ret and the list entry refer to the same object from
            // here on. Nothing is copied at this step.
            if(dc.DefaultProg != null) 
                ret = dc.DefaultProg;
        }

        // For PRINTF this is the object parsed from ecr_printf. For the other types it is the
        // Models.Prog built for that row in the constructor, or the empty fallback.
        return ret;
    }

    /**
     * Two-tier lookup over deviceCapabilities. An entry whose Type and FwVersion both equal the
     * arguments, ignoring case, takes precedence over the entry of that Type flagged IsDefault. It
     * returns null when neither exists. For example, ("ondart", "7.0.2") returns the ONDART 7.0.2
     * row whatever its IsDefault value. ("ONDART", "9.9") finds no exact match and returns the
     * last ONDART row with IsDefault set, or null if there is none.
     */
    public DeviceCapabilites GetDeviceCapability(String PrinterType, String PrinterFwVersion){

        // Fallback candidate: the most recent entry seen with the requested Type and IsDefault
        // true.
        DeviceCapabilites type = null;
        // Preferred candidate: the most recent entry seen whose Type and FwVersion both match.
        DeviceCapabilites version = null;
        
        // The loop never breaks, so both candidates are gathered in one full pass. When several
        // entries qualify, the one added last in the constructor wins. Each Type and FwVersion
        // pair in the current table appears once, so only the IsDefault candidate can see more
        // than one qualifying entry.
        for (DeviceCapabilites dc : deviceCapabilities) {

           // equalsIgnoreCase returns false for a null argument, so a null PrinterType or
           // PrinterFwVersion just fails this comparison instead of throwing. Case is ignored for
           // both parts, so "Ldp33rt" with "7.0.1" matches the LDP33RT 7.0.1 row.
           if (dc.Type.equalsIgnoreCase(PrinterType) && (dc.FwVersion.equalsIgnoreCase(PrinterFwVersion))) {
                version = dc;
           }

           // This is a separate if, not an else, so an entry that matches exactly and is flagged
           // IsDefault sets both candidates. The firmware argument plays no part in this test. Any
           // version string, including null or one absent from the table, can still reach the
           // type's default.
           if((dc.Type.equalsIgnoreCase(PrinterType)) && (dc.IsDefault)) {
                // default
                type = dc;
           }
        }

        
        // The exact version match wins. Otherwise the type default is returned, which is itself
        // null when the type is unknown or has no entry flagged IsDefault.
        return (version == null)?type:version;
    }
}
