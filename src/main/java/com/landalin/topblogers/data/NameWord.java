/*
 * Holds a name string and a mask of it in which each space stays a space and every other character
 * becomes '0'; for example, "Ab c" gives "00 0". The context constructor builds the mask once, and
 * the index accessors read single characters of the name. Private helpers build one Letter per
 * character, drop a character from a char array, and shuffle a Letter array.
 */
package com.landalin.topblogers.data;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NameWord {
    public String name = "";
    private String emptyWord = "";

    private Context context;

    /**
     * Leaves the name and mask empty and the context null; Letter construction needs a context for
     * its asset lookup.
     */
    public NameWord() {

    }

    public NameWord(Context ctx, String name) {
        this.context = ctx;
        this.name = name;

        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch == ' ') {
                emptyWord = emptyWord + " ";
            } else {
                emptyWord = emptyWord + "0";
            }
        }
    }

    /**
     * Also appends this word's mask to emptyWord, so after the context constructor the mask would
     * hold both. Each Letter is initialised as non-extra and empty.
     */
    private Letter[] getNameLetters(String word) {
        int count = word.length();
        Letter[] letter = new Letter[count];

        for (int i = 0; i < count; i++) {
            char ch = word.charAt(i);
            if (ch == ' ') {
                emptyWord = emptyWord + " ";
            } else {
                emptyWord = emptyWord + "0";
            }
            letter[i] = new Letter(context);
            letter[i].init(ch, false);
        }
        return letter;
    }

    public String getEmptyWord() {
        return emptyWord;
    }



    private char[] getShortArray(char[] in, Character ex) {
        int j = 0;
        char[] tmp = new char[in.length - 1];
        for (int i = 0; i < in.length; i++) {
            if (ex != in[i]) {
                tmp[j] = in[i];
                j++;
            }
        }
        return tmp;
    }

    private Letter[] shuffleLetters(Letter[] in) {
        // Arrays.asList is backed by in, so the shuffle reorders the caller's array in place.
        List<Letter> list = Arrays.asList(in);
        Collections.shuffle(list);

        Object[] obj = list.toArray();
        Letter[] letter = (Letter[])obj;
        return letter;
    }

    public int getCount(){
        return name.length();
    }

    public String getLetter(int index){
        // index must lie in 0 to getCount() - 1, otherwise charAt throws.
        return Character.toString(name.charAt(index));
    }

    public char getChar(int index){
        return name.charAt(index);
    }

}
