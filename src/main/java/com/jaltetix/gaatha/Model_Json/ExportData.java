/*
 * Holds one audio story's details as plain fields with a getter and setter each. The fields cover
 * the post, the audio itself, its narrator and writer, genre, review count and chapters, and
 * toString renders them as text for logging. Nothing is checked or derived: each setter stores its
 * argument as given, and each getter returns what was last stored.
 */
package com.jaltetix.gaatha.Model_Json;

public class ExportData {



  /**
   * Post and audio details are all strings, dates and duration included, so no parsing or format
   * check happens here; each is null until its setter runs.
   */
  private  String Post_Level_Descr,Post_Date,Audio_Title,Audio_Image,Audio_Duration,Audio_Release_Date,Post_Lev_Audio_Url;
  /**
   * The only numeric field; it holds 0 until set, so an unset rating cannot be told apart from a
   * real rating of 0.
   */
  private  int Avg_Rating;
  /**
   * Counts such as No_Times_Played and Review_Count are strings too, and Chapters_Details keeps
   * all chapter data as one string rather than as a list.
   */
  private String No_Times_Played, Narrator_Name,Narrator_Image,Narrator_Descr,Writer_Name,Writer_Image,Writer_Descr,Genre,Review_Count,Chapters_Details;

    public String getPost_Level_Descr() {
        return Post_Level_Descr;
    }

    public void setPost_Level_Descr(String post_Level_Descr) {
        Post_Level_Descr = post_Level_Descr;
    }

    public String getPost_Date() {
        return Post_Date;
    }

    public void setPost_Date(String post_Date) {
        Post_Date = post_Date;
    }

    public String getAudio_Title() {
        return Audio_Title;
    }

    public void setAudio_Title(String audio_Title) {
        Audio_Title = audio_Title;
    }

    public String getAudio_Image() {
        return Audio_Image;
    }

    public void setAudio_Image(String audio_Image) {
        Audio_Image = audio_Image;
    }

    public String getAudio_Duration() {
        return Audio_Duration;
    }

    public void setAudio_Duration(String audio_Duration) {
        Audio_Duration = audio_Duration;
    }

    public String getAudio_Release_Date() {
        return Audio_Release_Date;
    }

    public void setAudio_Release_Date(String audio_Release_Date) {
        Audio_Release_Date = audio_Release_Date;
    }

    public String getPost_Lev_Audio_Url() {
        return Post_Lev_Audio_Url;
    }

    public void setPost_Lev_Audio_Url(String post_Lev_Audio_Url) {
        Post_Lev_Audio_Url = post_Lev_Audio_Url;
    }


    /**
     * The rating is a whole number and no range is enforced, so any int, negative ones included,
     * is stored as given.
     */
    public int getAvg_Rating() {
        return Avg_Rating;
    }

    public void setAvg_Rating(int avg_Rating) {
        Avg_Rating = avg_Rating;
    }

    public String getNo_Times_Played() {
        return No_Times_Played;
    }

    public void setNo_Times_Played(String no_Times_Played) {
        No_Times_Played = no_Times_Played;
    }

    public String getNarrator_Name() {
        return Narrator_Name;
    }

    public void setNarrator_Name(String narrator_Name) {
        Narrator_Name = narrator_Name;
    }

    public String getNarrator_Image() {
        return Narrator_Image;
    }

    public void setNarrator_Image(String narrator_Image) {
        Narrator_Image = narrator_Image;
    }

    public String getNarrator_Descr() {
        return Narrator_Descr;
    }

    public void setNarrator_Descr(String narrator_Descr) {
        Narrator_Descr = narrator_Descr;
    }

    public String getWriter_Name() {
        return Writer_Name;
    }

    public void setWriter_Name(String writer_Name) {
        Writer_Name = writer_Name;
    }

    public String getWriter_Image() {
        return Writer_Image;
    }

    public void setWriter_Image(String writer_Image) {
        Writer_Image = writer_Image;
    }

    public String getWriter_Descr() {
        return Writer_Descr;
    }

    public void setWriter_Descr(String writer_Descr) {
        Writer_Descr = writer_Descr;
    }

    public String getGenre() {
        return Genre;
    }

    public void setGenre(String genre) {
        Genre = genre;
    }

    public String getReview_Count() {
        return Review_Count;
    }

    public void setReview_Count(String review_Count) {
        Review_Count = review_Count;
    }

    public String getChapters_Details() {
        return Chapters_Details;
    }

    public void setChapters_Details(String chapters_Details) {
        Chapters_Details = chapters_Details;
    }

    /**
     * The labels here differ from the field names, for example Audio_Title prints as post_title
     * and Chapters_Details as audios_urls, so search logs by these labels. Unset strings print as
     * null, and every string value is wrapped in single quotes while the rating is not.
     */
    @Override
    public String toString() {
        return "ExportData{" +
                "postDescr='" + Post_Level_Descr + '\'' +
                ", post_date='" + Post_Date + '\'' +
                ", post_title='" + Audio_Title + '\'' +
                ", image='" + Audio_Image + '\'' +
                ", duration='" + Audio_Duration + '\'' +
                ", release_date='" + Audio_Release_Date + '\'' +
                ", audio_url='" + Post_Lev_Audio_Url + '\'' +
                ", avg_rating=" + Avg_Rating +
                ", no_of_played='" + No_Times_Played + '\'' +
                ", narratorName='" + Narrator_Name + '\'' +
                ", narratorImage='" + Narrator_Image + '\'' +
                ", narratordescr='" + Narrator_Descr + '\'' +
                ", writerName='" + Writer_Name + '\'' +
                ", writerImage='" + Writer_Image + '\'' +
                ", writerdescr='" + Writer_Descr + '\'' +
                ", genreName='" + Genre + '\'' +
                ", totalreview='" + Review_Count + '\'' +
                ", audios_urls='" + Chapters_Details + '\'' +
                '}';
    }
}
