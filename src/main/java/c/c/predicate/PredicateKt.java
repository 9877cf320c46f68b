/*
 * Static combinators that wrap predicates into composite ones: and and or pair the receiver with a
 * second predicate, and negate wraps a single one. Each call builds a new wrapper object and
 * evaluates nothing itself.
 */
package c.c.predicate;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class PredicateKt {
    @SuppressLint({"MissingNullability"})
    public static Predicate and(@SuppressLint({"MissingNullability"}) Predicate $this$and, Predicate predicate) {
        // A null second predicate throws NullPointerException here, when the combination is built;
        // the receiver is passed on unchecked.
        Objects.requireNonNull(predicate);
        Predicate and = new AndPredicate($this$and, predicate);
        return and;
    }

    @SuppressLint({"MissingNullability"})
    public static Predicate negate(Predicate $this$negate) {
        Predicate negate = new NegatePredicate($this$negate);
        return negate;
    }

    @SuppressLint({"MissingNullability"})
    public static Predicate or(@SuppressLint({"MissingNullability"}) Predicate $this$or, Predicate predicate) {
        Objects.requireNonNull(predicate);
        Predicate or = new OrPredicate($this$or, predicate);
        return or;
    }
}
