/*
 * Holds a fixed JSON order document as a string constant. Its items array has three entries, each
 * with itemId, itemPrice, itemQuantity, itemType and itemCategory. The first entry also nests a
 * variantList object whose own variantList array carries one variant with cost, id and type, and
 * the second entry adds an itemNote string. The top-level fields orderCode, orderType and orderId
 * follow the array.
 */
package com.ixvibex.pos.httpd;

public class TestJson {

    /**
     * The newline escapes and indentation are only whitespace to a JSON parser. The variant list
     * sits one level deeper than the items, so items[0].variantList.variantList[0].variantId is
     * 760.
     */
    public static String json =
            "{\n" +
                    "    \"items\": [\n" +
                    "        {\n" +
                    "            \"variantList\": {\n" +
                    "                \"variantList\": [\n" +
                    "                    {\n" +
                    "                        \"variantCost\": 1.5,\n" +
                    "                        \"variantId\": 760,\n" +
                    "                        \"variantType\": 1\n" +
                    "                    }\n" +
                    "                ]\n" +
                    "            },\n" +
                    "            \"itemId\": 1,\n" +
                    "            \"itemPrice\": 5,\n" +
                    "            \"itemQuantity\": 1,\n" +
                    "            \"itemType\": 0,\n" +
                    "            \"itemCategory\": 1\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"itemNote\": \"urgente\",\n" +
                    "            \"itemId\": 2,\n" +
                    "            \"itemPrice\": 2,\n" +
                    "            \"itemQuantity\": 1,\n" +
                    "            \"itemType\": 0,\n" +
                    "            \"itemCategory\": 1\n" +
                    "        },\n" +
                    "        {\n" +
                    "            \"itemId\": 3,\n" +
                    "            \"itemPrice\": 1,\n" +
                    "            \"itemQuantity\": 1,\n" +
                    "            \"itemType\": 0,\n" +
                    "            \"itemCategory\": 1\n" +
                    "        }\n" +
                    "    ],\n" +
                    "    \"orderCode\": \"C12345\",\n" +
                    "    \"orderType\": 1,\n" +
                    "    \"orderId\": 123\n" +
                    "}";
}
