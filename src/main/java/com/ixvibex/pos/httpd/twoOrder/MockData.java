/*
 * Holds one fixed JSON payload shaped like the orders feed: an array of orders, each with rows and
 * headings.
 */
package com.ixvibex.pos.httpd.twoOrder;

public class MockData {

    /**
     * One order whose first row is a priced item with id 992, matching
     * TwoOrderData.DESCRIPTION_ROW_ID. It is followed by 992 rows that carry only a description
     * and subline "99". Some price_unit values are quoted strings, not numbers.
     */
    public final String json = "[{\"rows\":[{\"id_item\":\"992\",\"description\":\"Consegna a domicilio\",\"qty\":1,\"price_unit\":2,\"price_qty\":2},{\"id_item\":\"992\",\"description\":\"Demo 5 2Order\",\"subline\":\"99\"},{\"id_item\":\"992\",\"description\":\"Via Esempio, 1\",\"subline\":\"99\"},{\"id_item\":\"992\",\"description\":\" - Paese Demo\",\"subline\":\"99\"},{\"id_item\":\"992\",\"description\":\"Tel 000 000 000\",\"subline\":\"99\"},{\"id_item\":\"14415\",\"description\":\"Cevapcic, Gorgonzola e Peperoni\",\"qty\":1,\"price_unit\":\"7.7\",\"price_qty\":7.7},{\"id_item\":\"14416\",\"description\":\"Finferli, Speck e Ricotta Affumicata\",\"qty\":1,\"price_unit\":\"8.5\",\"price_qty\":8.5}],\"headings\":{\"id_order\":\"1\",\"accepted_time\":\"20200511050407\",\"accepted_time_iso\":\"2020-05-11T17:04:07+02:00\",\"id_table\":101,\"notes\":\"\",\"nominative\":\"Demo 5 2Order\",\"price_total\":16.2}}]";


}
