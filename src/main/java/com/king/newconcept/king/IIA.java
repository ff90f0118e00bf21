/*
 * Declares IIA as an empty subclass of the library class IA.
 */
package com.king.newconcept.king;

import com.qihoo.iad.IA;

public class IIA extends IA {
}
