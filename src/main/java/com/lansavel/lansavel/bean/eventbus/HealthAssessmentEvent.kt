/*
 * Event object carrying one QuestionListInfo answer IdBean, fixed at construction.
 */
package com.lansavel.lansavel.bean.eventbus

import com.lansavel.lansavel.bean.QuestionListInfo

class HealthAssessmentEvent(val answer: QuestionListInfo.AnswerBean.IdBean)
