/* Stand-in for the ad SDK's IR, so that com.king.newconcept.king compiles. It shows no ads. */
package com.qihoo.iad;

public class IR {
}
