/*
 * POAConsultDetailAdapter checks the question first, then the reply, and otherwise uses the
 * evaluation. An item built for an evaluation must therefore leave question and reply null, and a
 * reply item must leave question null. The setters let a caller fill one slot per row.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * One row of the consultation detail: the question, a reply or the evaluation.
 */
public class POAConsultDetailItemEntity {
    private POAConsultDetailEntity question;
    private ConsultReply reply;
    /**
     * Whether the viewing member owns the consultation; together with an unrated evaluation, it
     * makes the evaluate button show.
     */
    private boolean myConsult;
    private ConsultEvaluationEntity evaluation;

    public POAConsultDetailEntity getQuestion() {
        return question;
    }

    public void setQuestion(POAConsultDetailEntity question) {
        this.question = question;
    }

    public ConsultReply getReply() {
        return reply;
    }

    public void setReply(ConsultReply reply) {
        this.reply = reply;
    }

    public boolean isMyConsult() {
        return myConsult;
    }

    public void setMyConsult(boolean myConsult) {
        this.myConsult = myConsult;
    }

    public ConsultEvaluationEntity getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(ConsultEvaluationEntity evaluation) {
        this.evaluation = evaluation;
    }
}
