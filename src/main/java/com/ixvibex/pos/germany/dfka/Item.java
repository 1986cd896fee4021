/*
 * Holds one sold item line as a Jackson-mapped bean: identifiers, quantity, unit price, three
 * lists of per-VAT-id amounts, optional sub-items and custom fields, plus a catch-all map. Jackson
 * reads and writes each declared property through its annotated getter and setter. Any JSON key
 * that matches none of them lands in the catch-all map, and that map's entries are written back
 * out as top-level keys. The Bean Validation annotations only take effect when a validator is run
 * on the object. equals, hashCode and toString all take in every field, including the catch-all
 * map.
 */
package com.ixvibex.pos.germany.dfka;

import com.ixvibex.pos.germany.KassensichV.DFKA.MultipleOf;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * Null fields are left out of the output, but the lists start empty rather than null, so they are
 * still written as [] unless a setter has stored null. The property order below fixes the key
 * order in the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "number",
    "gtin",
    "quantity",
    "quantity_factor",
    "quantity_measure",
    "group_id",
    "group_name",
    "price_per_unit",
    "base_amounts_per_vat_id",
    "discounts_per_vat_id",
    "extra_amounts_per_vat_id",
    "sub_items",
    "custom_fields"
})
public class Item {

    // Required: @NotNull rejects null, and @Size then limits a present value to 1 to 50
    // characters.
    @JsonProperty("number")
    @JsonPropertyDescription("Bezeichnet eine eindeutige Nummer, mit der der Artikel, das Produkt bzw. die Warengruppe in den Systemen des Unternehmens gepflegt und verwaltet wird.")
    @Size(min = 1, max = 50)
    @NotNull
    private String number;
    // Optional: null passes @Size, but an empty string fails its minimum of 1.
    @JsonProperty("gtin")
    @JsonPropertyDescription("Die Global Trade Item Number (GTIN) ist eine internationale, unverwechselbare Nummer zur Kennzeichnung von Produkten. Sie wird weltweit von der GS1 verwaltet und vergeben. Die früher übliche Bezeichnung European Article Number (EAN) wurde 2009 von der GTIN abgelöst. ")
    @Size(min = 1, max = 50)
    private String gtin;
    // Required, and written as a JSON string rather than a number, so the BigDecimal keeps its
    // scale (1.500 goes out as "1.500"). DecimalMin and DecimalMax are inclusive here, giving the
    // range -9999999999.999 to 9999999999.999.
    @JsonProperty("quantity")
    @MultipleOf("0.001")
    @NotNull
    @DecimalMin("-9999999999.999")
    @DecimalMax("9999999999.999")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal quantity;
    // Optional and, unlike quantity, has no lower or upper bound declared. It is also written as a
    // JSON string.
    @JsonProperty("quantity_factor")
    @MultipleOf("0.001")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal quantity_factor;
    // Null passes validation, but an empty string fails the minimum length of 1.
    @JsonProperty("quantity_measure")
    @JsonPropertyDescription("Measure bezeichnet die Maßeinheit. Ist das Feld Maßeinheit leer, so gilt automatisch die Einheit Stück")
    @Size(min = 1, max = 50)
    private String quantity_measure;
    // The limit here is 40 characters, not the 50 used by the other text fields.
    @JsonProperty("group_id")
    @JsonPropertyDescription("Eindeutige ID der Warengruppe, z.B. die Warengruppennummer")
    @Size(min = 1, max = 40)
    private String group_id;
    // Optional; a present value must be 1 to 50 characters.
    @JsonProperty("group_name")
    @JsonPropertyDescription("Bezeichnet den Namen der Warengruppe")
    @Size(min = 1, max = 50)
    private String group_name;
    // Required. The inclusive bounds of plus or minus 9999999999.99 are checked on the numeric
    // value, and the value is written as a JSON string.
    @JsonProperty("price_per_unit")
    @JsonPropertyDescription("PricePerUnit ist der Artikelgrundpreis für Menge quantity_factor der mit quantity_measure spezifizierten Maßeinheit.")
    @NotNull
    @MultipleOf("0.00001")
    @DecimalMin("-9999999999.99")
    @DecimalMax("9999999999.99")
    @JsonFormat(shape = JsonFormat.Shape.STRING)
    private BigDecimal price_per_unit;
    // Starts as an empty list. @Valid makes a validator also check each element in the list.
    @JsonProperty("base_amounts_per_vat_id")
    @Valid
    private List<Vat_amounts_gross_or_net> base_amounts_per_vat_id = new ArrayList<Vat_amounts_gross_or_net>();
    // Same as the base amounts: empty by default, and each element is validated.
    @JsonProperty("discounts_per_vat_id")
    @Valid
    private List<Vat_amounts_gross_or_net> discounts_per_vat_id = new ArrayList<Vat_amounts_gross_or_net>();
    // Same as the base amounts: empty by default, and each element is validated.
    @JsonProperty("extra_amounts_per_vat_id")
    @Valid
    private List<Vat_amounts_gross_or_net> extra_amounts_per_vat_id = new ArrayList<Vat_amounts_gross_or_net>();
    // @Size(min = 1) fails on the default empty list, so a new Item only validates once a sub-item
    // is added or the list is set to null, because null passes @Size.
    @JsonProperty("sub_items")
    @JsonPropertyDescription("Die SubItems schaffen die Möglichkeit, die Zusammensetzung von verkauften Produkten bzw. Warengruppenbezeichnungen auf Artikelebene zu erklären. Beispiel: MenüI = Cola und Hamburger. Die SubItems müssen nicht gefüllt werden. Sie haben erklärenden Charakter und keine Aussagekraft bezüglich Preis und Umsatzsteuer.")
    @Valid
    @Size(min = 1)
    private List<Sub_item>    sub_items    = new ArrayList<Sub_item>();
    // Null by default, so the key is left out of the JSON until a value is set.
    @JsonProperty("custom_fields")
    @JsonPropertyDescription("sofern branchen- oder herstellerspezifische Informationen zusätzlich im Datensatz abgebildet werden sollen, für die jedoch keine geeigneten Positionen im Standard vorhanden sind, besteht die Möglichkeit, die Datensatzbeschreibung über benutzerdefinierte Positionen, sogenannte „Custom_Fields“, zu erweitern. Aufgrund der individuellen Erweiterung der Taxonomie haben diese Felder lediglich deklaratorischen Charakter und werden keiner automatisierten Weiterverarbeitung zugefügt")
    @Valid
    private Custom_fields     custom_fields;
    // @JsonIgnore stops the map from being written under its own key. Its entries still go in and
    // out through the any-getter and any-setter below.
    @JsonIgnore
    @Valid
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("number")
    public String getNumber() {
        return number;
    }

    @JsonProperty("number")
    public void setNumber(String number) {
        this.number = number;
    }

    @JsonProperty("gtin")
    public String getGtin() {
        return gtin;
    }

    @JsonProperty("gtin")
    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    @JsonProperty("quantity")
    public BigDecimal getQuantity() {
        return quantity;
    }

    @JsonProperty("quantity")
    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    @JsonProperty("quantity_factor")
    public BigDecimal getQuantity_factor() {
        return quantity_factor;
    }

    @JsonProperty("quantity_factor")
    public void setQuantity_factor(BigDecimal quantity_factor) {
        this.quantity_factor = quantity_factor;
    }

    @JsonProperty("quantity_measure")
    public String getQuantity_measure() {
        return quantity_measure;
    }

    @JsonProperty("quantity_measure")
    public void setQuantity_measure(String quantity_measure) {
        this.quantity_measure = quantity_measure;
    }

    @JsonProperty("group_id")
    public String getGroup_id() {
        return group_id;
    }

    @JsonProperty("group_id")
    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    @JsonProperty("group_name")
    public String getGroup_name() {
        return group_name;
    }

    @JsonProperty("group_name")
    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    @JsonProperty("price_per_unit")
    public BigDecimal getPrice_per_unit() {
        return price_per_unit;
    }

    @JsonProperty("price_per_unit")
    public void setPrice_per_unit(BigDecimal price_per_unit) {
        this.price_per_unit = price_per_unit;
    }

    // Returns the stored list itself, so adding to it changes this Item and its hash.
    @JsonProperty("base_amounts_per_vat_id")
    public List<Vat_amounts_gross_or_net> getBase_amounts_per_vat_id() {
        return base_amounts_per_vat_id;
    }

    // Stores the caller's list without copying it. Passing null makes the key disappear from the
    // output.
    @JsonProperty("base_amounts_per_vat_id")
    public void setBase_amounts_per_vat_id(List<Vat_amounts_gross_or_net> base_amounts_per_vat_id) {
        this.base_amounts_per_vat_id = base_amounts_per_vat_id;
    }

    @JsonProperty("discounts_per_vat_id")
    public List<Vat_amounts_gross_or_net> getDiscounts_per_vat_id() {
        return discounts_per_vat_id;
    }

    @JsonProperty("discounts_per_vat_id")
    public void setDiscounts_per_vat_id(List<Vat_amounts_gross_or_net> discounts_per_vat_id) {
        this.discounts_per_vat_id = discounts_per_vat_id;
    }

    @JsonProperty("extra_amounts_per_vat_id")
    public List<Vat_amounts_gross_or_net> getExtra_amounts_per_vat_id() {
        return extra_amounts_per_vat_id;
    }

    @JsonProperty("extra_amounts_per_vat_id")
    public void setExtra_amounts_per_vat_id(List<Vat_amounts_gross_or_net> extra_amounts_per_vat_id) {
        this.extra_amounts_per_vat_id = extra_amounts_per_vat_id;
    }

    @JsonProperty("sub_items")
    public List<Sub_item> getSub_items() {
        return sub_items;
    }

    // Replacing the list with an empty one brings back the @Size(min = 1) validation failure.
    @JsonProperty("sub_items")
    public void setSub_items(List<Sub_item> sub_items) {
        this.sub_items = sub_items;
    }

    @JsonProperty("custom_fields")
    public Custom_fields getCustom_fields() {
        return custom_fields;
    }

    @JsonProperty("custom_fields")
    public void setCustom_fields(Custom_fields custom_fields) {
        this.custom_fields = custom_fields;
    }

    // Returns the live map. Jackson writes each entry as a top-level key next to the declared
    // properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each incoming key that matches no declared property. HashMap.put
    // keeps only the last value for a repeated name, and a null value is stored as a real entry.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The prefix uses the identity hash, so two Items that are equal still print different
        // prefixes.
        sb.append(Item.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
        sb.append("number");
        sb.append('=');
        // Each field prints as <null> when it is null. This keeps null distinct from an empty
        // list, which prints as [].
        sb.append(((this.number == null)?"<null>":this.number));
        sb.append(',');
        sb.append("gtin");
        sb.append('=');
        sb.append(((this.gtin == null)?"<null>":this.gtin));
        sb.append(',');
        sb.append("quantity");
        sb.append('=');
        sb.append(((this.quantity == null)?"<null>":this.quantity));
        sb.append(',');
        sb.append("quantity_factor");
        sb.append('=');
        sb.append(((this.quantity_factor == null)?"<null>":this.quantity_factor));
        sb.append(',');
        sb.append("quantity_measure");
        sb.append('=');
        sb.append(((this.quantity_measure == null)?"<null>":this.quantity_measure));
        sb.append(',');
        sb.append("group_id");
        sb.append('=');
        sb.append(((this.group_id == null)?"<null>":this.group_id));
        sb.append(',');
        sb.append("group_name");
        sb.append('=');
        sb.append(((this.group_name == null)?"<null>":this.group_name));
        sb.append(',');
        sb.append("price_per_unit");
        sb.append('=');
        sb.append(((this.price_per_unit == null)?"<null>":this.price_per_unit));
        sb.append(',');
        sb.append("base_amounts_per_vat_id");
        sb.append('=');
        sb.append(((this.base_amounts_per_vat_id == null)?"<null>":this.base_amounts_per_vat_id));
        sb.append(',');
        sb.append("discounts_per_vat_id");
        sb.append('=');
        sb.append(((this.discounts_per_vat_id == null)?"<null>":this.discounts_per_vat_id));
        sb.append(',');
        sb.append("extra_amounts_per_vat_id");
        sb.append('=');
        sb.append(((this.extra_amounts_per_vat_id == null)?"<null>":this.extra_amounts_per_vat_id));
        sb.append(',');
        sb.append("sub_items");
        sb.append('=');
        sb.append(((this.sub_items == null)?"<null>":this.sub_items));
        sb.append(',');
        sb.append("custom_fields");
        sb.append('=');
        sb.append(((this.custom_fields == null)?"<null>":this.custom_fields));
        sb.append(',');
        sb.append("additionalProperties");
        sb.append('=');
        // An empty catch-all map prints as {}.
        sb.append(((this.additionalProperties == null)?"<null>":this.additionalProperties));
        sb.append(',');
        // The last field always appends a comma, so that comma is overwritten with the closing
        // bracket, for example "additionalProperties={}," becomes "additionalProperties={}]".
        if (sb.charAt((sb.length()- 1)) == ',') {
            sb.setCharAt((sb.length()- 1), ']');
        } else {
            sb.append(']');
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by 31 and adds that field's hash, with null
        // adding 0. It covers the same fields as equals, so equal Items always hash alike.
        int result = 1;
        result = ((result* 31)+((this.gtin == null)? 0 :this.gtin.hashCode()));
        // BigDecimal's hash depends on scale, so 1.5 and 1.50 give different results.
        result = ((result* 31)+((this.quantity == null)? 0 :this.quantity.hashCode()));
        result = ((result* 31)+((this.quantity_measure == null)? 0 :this.quantity_measure.hashCode()));
        result = ((result* 31)+((this.quantity_factor == null)? 0 :this.quantity_factor.hashCode()));
        result = ((result* 31)+((this.group_name == null)? 0 :this.group_name.hashCode()));
        // List hashes depend on element order, so the same sub-items in a different order give a
        // different hash.
        result = ((result* 31)+((this.sub_items == null)? 0 :this.sub_items.hashCode()));
        result = ((result* 31)+((this.custom_fields == null)? 0 :this.custom_fields.hashCode()));
        result = ((result* 31)+((this.base_amounts_per_vat_id == null)? 0 :this.base_amounts_per_vat_id.hashCode()));
        result = ((result* 31)+((this.number == null)? 0 :this.number.hashCode()));
        result = ((result* 31)+((this.discounts_per_vat_id == null)? 0 :this.discounts_per_vat_id.hashCode()));
        result = ((result* 31)+((this.extra_amounts_per_vat_id == null)? 0 :this.extra_amounts_per_vat_id.hashCode()));
        result = ((result* 31)+((this.group_id == null)? 0 :this.group_id.hashCode()));
        // Extra properties received from JSON count toward identity, so two items differing only
        // in an unknown key are not equal.
        result = ((result* 31)+((this.additionalProperties == null)? 0 :this.additionalProperties.hashCode()));
        result = ((result* 31)+((this.price_per_unit == null)? 0 :this.price_per_unit.hashCode()));
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // An object is always equal to itself, so this returns at once without comparing fields.
        if (other == this) {
            return true;
        }
        // Rejects null and any object that is not an Item. Subclasses of Item pass this test.
        if ((other instanceof Item) == false) {
            return false;
        }
        Item rhs = ((Item) other);
        // Every field must match. A null field matches only a null field, and otherwise the
        // field's own equals decides. Lists match element by element in order, and
        // BigDecimal.equals compares scale, so a quantity of 2.0 does not equal one of 2.00 even
        // though they are numerically equal.
        return (((((((((((((((this.gtin == rhs.gtin)||((this.gtin!= null)&&this.gtin.equals(rhs.gtin)))&&((this.quantity == rhs.quantity)||((this.quantity!= null)&&this.quantity.equals(rhs.quantity))))&&((this.quantity_measure == rhs.quantity_measure)||((this.quantity_measure!= null)&&this.quantity_measure.equals(rhs.quantity_measure))))&&((this.quantity_factor == rhs.quantity_factor)||((this.quantity_factor!= null)&&this.quantity_factor.equals(rhs.quantity_factor))))&&((this.group_name == rhs.group_name)||((this.group_name!= null)&&this.group_name.equals(rhs.group_name))))&&((this.sub_items == rhs.sub_items)||((this.sub_items!= null)&&this.sub_items.equals(rhs.sub_items))))&&((this.custom_fields == rhs.custom_fields)||((this.custom_fields!= null)&&this.custom_fields.equals(rhs.custom_fields))))&&((this.base_amounts_per_vat_id == rhs.base_amounts_per_vat_id)||((this.base_amounts_per_vat_id!= null)&&this.base_amounts_per_vat_id.equals(rhs.base_amounts_per_vat_id))))&&((this.number == rhs.number)||((this.number!= null)&&this.number.equals(rhs.number))))&&((this.discounts_per_vat_id == rhs.discounts_per_vat_id)||((this.discounts_per_vat_id!= null)&&this.discounts_per_vat_id.equals(rhs.discounts_per_vat_id))))&&((this.extra_amounts_per_vat_id == rhs.extra_amounts_per_vat_id)||((this.extra_amounts_per_vat_id!= null)&&this.extra_amounts_per_vat_id.equals(rhs.extra_amounts_per_vat_id))))&&((this.group_id == rhs.group_id)||((this.group_id!= null)&&this.group_id.equals(rhs.group_id))))&&((this.additionalProperties == rhs.additionalProperties)||((this.additionalProperties!= null)&&this.additionalProperties.equals(rhs.additionalProperties))))&&((this.price_per_unit == rhs.price_per_unit)||((this.price_per_unit!= null)&&this.price_per_unit.equals(rhs.price_per_unit))));
    }

}
