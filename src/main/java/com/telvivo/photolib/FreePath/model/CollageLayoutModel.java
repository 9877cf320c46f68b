/*
 * Holds a named collage layout: a string-keyed map of nodes plus lists of borders, edges, stickers
 * and cells. The constructor sets the name and creates empty edge, sticker and cell lists, while
 * the border list stays null until a caller assigns it.
 */
package com.telvivo.photolib.FreePath.model;

import lib.collage.app.common.layout.CollageBorder;
import lib.collage.app.common.layout.CollageCell;
import lib.collage.app.common.layout.CollageEdge;
import lib.collage.app.common.layout.CollageNode;
import lib.collage.app.common.layout.CollageSticker;

import java.util.ArrayList;
import java.util.HashMap;

public class CollageLayoutModel {

    public HashMap<String,CollageNode> cells = new HashMap<>();
    public String name;
    public ArrayList<CollageBorder> images;
    public ArrayList<CollageEdge> lines;
    public ArrayList<CollageSticker> stickers;
    public ArrayList<CollageCell> pieces;
    public enum CollageLayoutType{
        FREE,GRID
    }


    public CollageLayoutModel(CollageLayoutType type, String curtName){
        this.name = curtName;
        lines = new ArrayList<CollageEdge>();
        stickers = new ArrayList<CollageSticker>();
        pieces = new ArrayList<CollageCell>();
    }

    /**
     * Counts only the cell list, so a freshly built model reports zero.
     */
    public int getPieceCount() {
        return pieces.size();
    }


    @Override
    public String toString() {
        // Only the node map's values are joined, each followed by a comma and space, so the text
        // ends with a separator and leaves out the name and lists. HashMap order is unspecified.
        StringBuilder sb = new StringBuilder();
        for (CollageNode node : cells.values()){
            sb.append(node.toString() + ", ");
        }
        return sb.toString();
    }

}
