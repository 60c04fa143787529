/*
 * Applies an item converter to each element of a list, keeping order and size.
 */
package app.fitness.convert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListConverter<In, Out> implements Converter<List<In>, List<Out>> {

    private final Converter<In, Out> itemConverter;

    public ListConverter(Converter<In, Out> itemConverter){
        this.itemConverter = itemConverter;
    }
    @Override
    public List<Out> convert(List<In> ins) {
        // Empty input returns the shared immutable empty list instead of a new one, so callers
        // cannot add to the result.
        if(ins.isEmpty()){
            return Collections.emptyList();
        }
        ArrayList<Out> outs = new ArrayList<>(ins.size());
        for (In item : ins){
            outs.add(itemConverter.convert(item));
        }
        return outs;
    }

}
