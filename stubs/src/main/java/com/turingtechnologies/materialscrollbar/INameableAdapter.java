// Stand-in for the interface of the same name in the "material scroll bar" library, which no
// registry here serves. An adapter that implements it gives DragScrollBar the letter of a row.
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {

    Character getCharacterForElement(int element);
}
