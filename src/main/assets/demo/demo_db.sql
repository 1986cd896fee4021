-- Demo archive installed by com.ixvibex.pos.admin.InstallDemoDB: one statement per line.
DELETE FROM product;
DELETE FROM category;
INSERT INTO category (_id, category_index, category_name, category_vat_index, category_default_color) VALUES (1, 1, 'Caffetteria', 1, 1);
INSERT INTO category (_id, category_index, category_name, category_vat_index, category_default_color) VALUES (2, 2, 'Bevande', 1, 2);
INSERT INTO category (_id, category_index, category_name, category_vat_index, category_default_color) VALUES (3, 3, 'Cucina', 1, 3);
INSERT INTO product (_id, product_code, product_name, product_descr, product_category, product_vat_index_1, product_cost1, product_cost2, product_cost3, product_cost4, product_availability) VALUES (1, 1, 'Caffe', 'Caffe', 1, 1, 1.2, 1.2, 1.2, 1.2, 1);
INSERT INTO product (_id, product_code, product_name, product_descr, product_category, product_vat_index_1, product_cost1, product_cost2, product_cost3, product_cost4, product_availability) VALUES (2, 2, 'Cappuccino', 'Cappuccino', 1, 1, 1.5, 1.5, 1.5, 1.5, 1);
INSERT INTO product (_id, product_code, product_name, product_descr, product_category, product_vat_index_1, product_cost1, product_cost2, product_cost3, product_cost4, product_availability) VALUES (3, 3, 'Acqua', 'Acqua naturale', 2, 1, 1.0, 1.0, 1.0, 1.0, 1);
INSERT INTO product (_id, product_code, product_name, product_descr, product_category, product_vat_index_1, product_cost1, product_cost2, product_cost3, product_cost4, product_availability) VALUES (4, 4, 'Aranciata', 'Aranciata', 2, 1, 2.5, 2.5, 2.5, 2.5, 1);
INSERT INTO product (_id, product_code, product_name, product_descr, product_category, product_vat_index_1, product_cost1, product_cost2, product_cost3, product_cost4, product_availability) VALUES (5, 5, 'Panino', 'Panino al prosciutto', 3, 1, 4.0, 4.0, 4.0, 4.0, 1);
INSERT INTO product (_id, product_code, product_name, product_descr, product_category, product_vat_index_1, product_cost1, product_cost2, product_cost3, product_cost4, product_availability) VALUES (6, 6, 'Pizza', 'Pizza margherita', 3, 1, 6.5, 6.5, 6.5, 6.5, 1);
