package com.ixvibex.pos.fiscal.italy;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Una riga della statistica IVA giornaliera letta dalla stampante; tipoTracciato e' il tipo di
 * statistica richiesta. I tipi sono elencati nell'ordine in cui la stampante li ha restituiti.
 */
public class TracciatoIVA {

	public static class TipoTracciato {
		public int type;
		public String label;

		public TipoTracciato(int type, String label) {
			this.type = type;
			this.label = label;
		}
	}

	private static final LinkedHashSet<Integer> tipiLetti = new LinkedHashSet<Integer>();

	public int tipoTracciato;
	public int tipoIVA;
	public String ateco;
	public int indiceIVA;
	public int sommaCent;
	public int aliquotaCent;

	public TracciatoIVA(int tipo) {
		tipoTracciato = tipo;
		synchronized (tipiLetti) {
			tipiLetti.add(tipo);
		}
	}

	public static ArrayList<TipoTracciato> getTipiTracciato() {
		ArrayList<TipoTracciato> tipi = new ArrayList<TipoTracciato>();
		synchronized (tipiLetti) {
			for (Integer tipo : tipiLetti)
				tipi.add(new TipoTracciato(tipo, "IVA " + tipo));
		}
		return tipi;
	}
}
