package pelnora.christo;

import static pelnora.christo.ChUtils.*;

import javax.swing.JCheckBox;

/** Check box. The option bit 1<<26 starts it selected. */
public class ChButton extends JCheckBox {

	public ChButton(final int opt, final String label, final Object tip) {
		// Only bit 26 of opt is read here.
		super(label, (opt & 1 << 26) != 0);
		setToolTipText(s(tip));
	}

}
