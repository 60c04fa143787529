/*
 * One-method contract mapping an input to an output; the list and profile converters here compose
 * it.
 */
package app.fitness.convert;

public interface Converter<In, Out> {

    Out convert(In in);
}
