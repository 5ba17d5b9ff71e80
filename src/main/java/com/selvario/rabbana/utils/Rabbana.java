/*
 * A serializable record for one entry, holding its number, translated text, transcription,
 * reference and Arabic text. It also carries a favorite flag and a current-item flag that callers
 * toggle. The number has no setter and stays fixed after construction.
 */
package com.selvario.rabbana.utils;

import java.io.Serializable;

public class Rabbana implements Serializable
{
    private int num;
    private String traduction;
    private String transcription;
    private String reference;
    private String arabic;
    private boolean favorite;
    private boolean isCurrent;

    public Rabbana(int num, String traduction, String transcription, String reference, String arabic)
    {
        this.num = num;
        this.traduction = traduction;
        this.transcription = transcription;
        this.reference = reference;
        this.arabic = arabic;
        this.favorite=false;
        this.isCurrent=false;
    }

    /**
     * isCurrent is not set here, so it keeps Java's default of false, the same as in the
     * five-argument constructor.
     */
    public Rabbana(int num, String traduction, String transcription, String reference, String arabic, boolean favorite)
    {
        this.num = num;
        this.traduction = traduction;
        this.transcription = transcription;
        this.reference = reference;
        this.arabic = arabic;
        this.favorite=favorite;
    }

    public int getNum()
    {
        return num;
    }

    public String getTraduction()
    {
        return traduction;
    }

    public void setTraduction(String traduction)
    {
        this.traduction = traduction;
    }

    public String getTranscription()
    {
        return transcription;
    }

    public void setTranscription(String transcription)
    {
        this.transcription = transcription;
    }

    public String getReference()
    {
        return reference;
    }

    public void setReference(String reference)
    {
        this.reference = reference;
    }

    public String getArabic()
    {
        return arabic;
    }

    public void setArabic(String arabic)
    {
        this.arabic = arabic;
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }

    public boolean isCurrent()
    {
        return isCurrent;
    }

    public void setCurrent(boolean current)
    {
        isCurrent = current;
    }
}
