/*
 * Combo box whose choices are the given strings, shown as text.
 */
package pelnora.christo;

import javax.swing.JComboBox;

public class ChJCombo extends JComboBox<String> {

	public ChJCombo(final String[] items) {
		super(items);
	}

}
