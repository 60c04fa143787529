/*
 * Value holder for one indexed item with a current type, a parent type and a flag word whose bit 0
 * marks it enabled; toString labels it PageItem.
 */
package unnamed;

public class DialItem {
    public int currentType;
    public int flag;
    public int index;
    public int parentType;

    public DialItem() {
        this.flag = 0;
        this.parentType = 255;
    }

    /**
     * flag starts at 0, so enable yields 1 and false leaves 0 (& -2 clears only bit 0); parentType
     * briefly takes the default 255 before the argument replaces it.
     */
    public DialItem(int index, int currentType, int parentType, boolean enable) {
        this.flag = 0;
        this.parentType = 255;
        this.index = index;
        this.currentType = currentType;
        this.parentType = parentType;
        if (enable) {
            this.flag |= 1;
        } else {
            this.flag &= -2;
        }
    }

    public int getCurrentType() {
        return this.currentType;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getIndex() {
        return this.index;
    }

    public int getParentType() {
        return this.parentType;
    }

    public String toString() {
        return "PageItem{index=" + this.index + ", flag=" + this.flag + ", currentType=" + this.currentType + ", parentType=" + this.parentType + '}';
    }
}
