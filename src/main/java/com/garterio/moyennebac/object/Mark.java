/*
 * Room maps each Mark to one row of mark_table, with an id generated on insert. The DAO filters
 * rows by classe and bac and weights score by factor. populate builds the seed rows, and the two
 * static helpers round scores for display, as text or as a number.
 */
package com.garterio.moyennebac.object;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "mark_table")
public class Mark {


    //region Attributes
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int classe;//1 || 2
    private double score;//Min:0.00 || Max:20.00
    /**
     * Weight of the score in the averages, which MarkDao computes as sum(score * factor) /
     * sum(factor).
     */
    private double factor;
    private String type;
    private String subjectName;//Matiere

    /**
     * populate uses 0, 1 and 2, and the DAO matches this value exactly, so each row appears only
     * for the bac it stores.
     */
    private int bac;
    //endregion


    //region Constructors
    public Mark(int bac, String type, String subjectName, int classe, double score, double factor) {
        this.bac = bac;
        this.classe = classe;
        this.score = score;
        this.factor = factor;
        this.subjectName = subjectName;
        this.type = type;
    }
    //endregion


    @Override
    public String toString() {
        // bac is left out of this text.
        return "Mark{" +
                "id=" + id +
                ", classe=" + classe +
                ", score=" + score +
                ", factor=" + factor +
                ", type=" + type +
                ", subjectName='" + subjectName + '\'' +
                '}';
    }

    public static String round(double value) {
        // Formats with the default locale, so 12.5 gives "12.50", or "12,50" where the comma is
        // the decimal mark.
        return String.format("%.2f", value);
    }

    /**
     * Scales by 10^places, rounds half up to a long and scales back: 13.456 with 2 places gives
     * 1345.6, then 1346, then 13.46.
     */
    public static double roundDouble(double value, int places) {
        // Rejected because 10^places would then be below 1 and cast to a long factor of 0.
        if (places < 0) throw new IllegalArgumentException();

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        // Math.round saturates at Long.MAX_VALUE, so values scaled past the long range lose their
        // magnitude.
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    /**
     * Returns a new array on each call. Every score and every id starts at 0, so inserting the
     * array creates fresh rows. Within classe 2, Philosophie and Grand oral each appear twice,
     * with different bac and factor values.
     */
    public static Mark[] populate() {
        return new Mark[]{
                new Mark(0, "Bulletins scolaires", "1er Trimestre", 1, 0, 1.67),
                new Mark(0, "Bulletins scolaires", "2ème Trimestre", 1, 0, 1.67),
                new Mark(0, "Bulletins scolaires", "3ème Trimestre", 1, 0, 1.67),
                new Mark(0, "Épreuves E3C", "Histoire-Géographie", 1, 0, 2.5),
                new Mark(0, "Épreuves E3C", "Ens.scientifique", 1, 0, 2.5),
                new Mark(0, "Épreuves E3C", "LVA", 1, 0, 2.5),
                new Mark(0, "Épreuves E3C", "LVB", 1, 0, 2.5),
                new Mark(0, "Épreuves E3C", "1ère spécialité", 1, 0, 5),
                new Mark(0, "Épreuves finales", "Français écrit", 1, 0, 5),
                new Mark(0, "Épreuves finales", "Français oral", 1, 0, 5),
                new Mark(0, "Bulletins scolaires", "1er Trimestre", 2, 0, 1.67),
                new Mark(0, "Bulletins scolaires", "2ème Trimestre", 2, 0, 1.67),
                new Mark(0, "Bulletins scolaires", "3ème Trimestre", 2, 0, 1.67),
                new Mark(0, "Épreuves E3C", "Histoire-Géographie", 2, 0, 2.5),
                new Mark(0, "Épreuves E3C", "Ens.scientifique", 2, 0, 2.5),
                new Mark(0, "Épreuves E3C", "LVA", 2, 0, 2.5),
                new Mark(0, "Épreuves E3C", "LVB", 2, 0, 2.5),
                new Mark(0, "Épreuves E3C", "EPS", 2, 0, 5),
                new Mark(1, "Épreuves finales", "Philosophie", 2, 0, 8),
                new Mark(2, "Épreuves finales", "Philosophie", 2, 0, 4),
                new Mark(0, "Épreuves finales", "2ème spécialité", 2, 0, 16),
                new Mark(0, "Épreuves finales", "3ème spécialité", 2, 0, 16),
                new Mark(1, "Épreuves finales", "Grand oral", 2, 0, 10),
                new Mark(2, "Épreuves finales", "Grand oral", 2, 0, 14)
        };
    }


    //region Getters and Setters
    public int getBac() {
        return bac;
    }

    public void setBac(int bac) {
        this.bac = bac;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClasse() {
        return classe;
    }

    public void setClasse(int classe) {
        this.classe = classe;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
    //endregion
}
