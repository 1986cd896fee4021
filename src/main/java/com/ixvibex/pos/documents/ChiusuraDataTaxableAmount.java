/*
 * Plain data holder for one taxable amount of a closing report. Its type takes one of the TYPE_
 * constants, which are not consecutive numbers.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataTaxableAmount {
    public static final int TYPE_SCONTRINO = 0;
    public static final int TYPE_SCONTRINO_INTESTATO = 2;
    public static final int TYPE_SCONTRINO_PARLANTE = 3;
    public static final int TYPE_NOTA_DI_CREDITO = 6;
    public static final int TYPE_NOT_FISCAL = 10;

	public int id;
	public int chiusure_data_id;
	public int type;
	public String description;
	public long value;

}
