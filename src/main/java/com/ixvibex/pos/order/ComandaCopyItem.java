package com.ixvibex.pos.order;

class ComandaCopyItem {

    public ComandaCopyItem(){

    }

    @Override
    //Ridefinizione del metodo equals. Serve per capire se in comandacopy esiste già un ComandaCopyItem uguale al currentItem
    public boolean equals(Object obj){
        //Confronta i due componenti uno ad uno a meno che entrambi i prodotti non siano di tipo 14.
        if (obj instanceof ComandaCopyItem){
            ComandaCopyItem other = (ComandaCopyItem)obj;

            if (this.type == 14 && other.type == 14){
                return true;
            }

            // Needs descr and comandaVariantCopy to be non-null on this item; comparing variants
            // relies on ComandaVariantCopy's own equals.
            return this.descr.equals(other.descr) && this.product == other.product && this.comandaVariantCopy.equals(other.comandaVariantCopy);
        }
        else{
            return false;
        }
    }

    public void setSize(int size){
        this.size = size;
    }

    public int getSize(){
        return size;
    }

    public void setId(int id){
        this.id = id;
    }

    public int getId(){
        return this.id;
    }

    public void setCost(float cost){
        this.cost = cost;
    }

    public long getConto(){
        return conto;
    }

    public void addVariant(int comanda_id, int variantId, int variantType, float cost, int quantity){
        comandaVariantCopy.add(comanda_id, variantId, variantType, cost, quantity);
    }

    String descr;
    int id, sent, product, phase, payed, transfer_table, saved, type, operator, size, progressivo;
    float cost;
    long conto, phase_time;
    String note,
        fractional_sale,
        progressivo_text;

    ComandaVariantCopy comandaVariantCopy = new ComandaVariantCopy();
}
