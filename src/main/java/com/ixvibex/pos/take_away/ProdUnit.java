/*
 * Holds an id, a contoId, a name and a quantity, all set by the package-private constructor.
 */
package com.ixvibex.pos.take_away;

public class ProdUnit {
    int id, contoId, quantity;
    String name;

    ProdUnit(int contoId, String name, int quantity, int id)
    {
        this.contoId = contoId;
        this.name = name;
        this.quantity = quantity;
        this.id = id;
    }
}
