/*
 * Value key made of two ints and a nullable string, with equals and hashCode both built over all
 * three fields so that equal keys hash alike in hash-based collections.
 */
package com.privevan.filemanager;

/**
 * A composite key: integer kind, integer flags, string label.
 */
public class CompositeKey {
    public final int kind;
    public final int flags;
    public final String label;

    /**
     * Creates a composite key: integer kind, integer flags, string label.
     */
    public CompositeKey(int kind, int flags, String label) {
        this.kind = kind; 
        this.flags = flags; 
        this.label = label;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CompositeKey)) return false;
        CompositeKey other = (CompositeKey) obj;
        // A null label equals only another null label; a non-null label is compared with
        // String.equals.
        return this.kind == other.kind && this.flags == other.flags && (this.label == null ? other.label == null : this.label.equals(other.label));
    }

    @Override
    public int hashCode() {
        int call = 1; int partial = 1; int multiplier = 37; int labelHash = 0; int result = 0;

        // Integer.parseInt("0") is zero, so every ternary here takes its second branch; for kind
        // 2, flags 3 and a null label: partial = 37*2+3 = 77, result = 37*77+0 = 2849.
        call = ((Integer.parseInt("0") != 0)?1: kind);

        partial = ((Integer.parseInt("0") != 0)?1: (multiplier * call + flags));

        labelHash = label != null ? label.hashCode() : 0;

        result = (Integer.parseInt("0") != 0)?1: (multiplier * partial + labelHash);

        return (Integer.parseInt("0") != 0)?1: result;

    }
}
