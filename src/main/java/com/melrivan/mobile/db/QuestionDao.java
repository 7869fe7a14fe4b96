/*
 * Saves questionnaires together with their topics and options, and rebuilds that tree when one is
 * read back by qcode. Saving works depth-first: it creates every option of a topic before the
 * topic, and every topic before its questionnaire. Reading loads the topics by qid, fetches all
 * their options in one subquery, and attaches each option to the topic with the same tid. No
 * method catches exceptions, so they reach the caller.
 */
package com.melrivan.mobile.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.melrivan.mobile.entity.QsQuestionnaire;
import com.melrivan.mobile.entity.QsTopic;
import com.melrivan.mobile.entity.QsTopicOption;

import java.util.ArrayList;
import java.util.List;

public class QuestionDao {
    private static final String TAG = QuestionDao.class.getSimpleName();
    private DBHelper mDbHelper;

    public QuestionDao(DBHelper dbHelper) {
        this.mDbHelper = dbHelper;
    }

    public void saveQuestionAndTopic(List<QsQuestionnaire> quesetionList) throws Exception {
        Dao<QsQuestionnaire, Integer> mQuestionDao = mDbHelper.getDao(QsQuestionnaire.class);
        QsQuestionnaire question;
        for (int i = 0; i < quesetionList.size(); i++) {
            question = quesetionList.get(i);
            // A null topic list here, or a null option list in saveTopic, throws and stops the
            // save, and the rows already created stay in the database.
            saveTopic(question.getQsTopicList());
            mQuestionDao.create(question);
        }
    }

    private void saveTopic(List<QsTopic> topicList) throws Exception {
        Dao<QsTopic, Integer> topicDao = mDbHelper.getDao(QsTopic.class);
        QsTopic topic;
        for (int i = 0; i < topicList.size(); i++) {
            topic = topicList.get(i);
            saveOption(topic.getOptions());
            topicDao.create(topic);
        }
    }

    private void saveOption(List<QsTopicOption> optionList) throws Exception {
        Dao<QsTopicOption, Integer> optionDao = mDbHelper.getDao(QsTopicOption.class);
        QsTopicOption option;
        for (int i = 0; i < optionList.size(); i++) {
            option = optionList.get(i);
            optionDao.create(option);
        }
    }

    public QsQuestionnaire getQsQuestionnaireByCode(String qcode) throws Exception {
        Dao<QsQuestionnaire, Integer> questionDao = mDbHelper.getDao(QsQuestionnaire.class);
        List<QsQuestionnaire> list = questionDao.queryForEq("qcode", qcode);
        // An unknown qcode gives an empty list, so get(0) throws IndexOutOfBoundsException. When
        // several rows share the code, only the first is filled and returned.
        QsQuestionnaire question = list.get(0);
        question.setQsTopicList(getQsTopicByQid(question.getQid()));
        return list.get(0);
    }

    public List<QsTopic> getQsTopicByQid(Long qid) throws Exception {
        Dao<QsTopic, Integer> topicDao = mDbHelper.getDao(QsTopic.class);
        List<QsTopic> topicList = topicDao.queryForEq("qid", qid);
        List<QsTopicOption> optionList = getQsTopicOption(qid);
        // 按 tid 把选项挂到对应题目下
        for (QsTopicOption option : optionList) {
            for (QsTopic topic : topicList) {
                // Lists are only set up inside the option loop. So when the questionnaire has no
                // options at all, the topics keep whatever options value they were loaded with.
                if (topic.getOptions() == null) {
                    topic.setOptions(new ArrayList<QsTopicOption>());
                }
                   // A zero difference means the ids match: an option with tid 7 against a topic
                   // with tid 7 gives 0, and the option is added to that topic.
                   if((option.getTid()-topic.getTid())==0){
                       topic.getOptions().add(option);
                   }
            }
        }
        return topicList ;
    }

    public List<QsTopicOption> getQsTopicOption(Long qid) throws Exception {
        Log.i(TAG, "-----------");
        Dao<QsTopicOption, Integer> mOptionDao = mDbHelper.getDao(QsTopicOption.class);
        Dao<QsTopic, Integer> mTopicDao = mDbHelper.getDao(QsTopic.class);
        QueryBuilder<QsTopic, Integer> subQb = mTopicDao.queryBuilder();
        subQb.selectColumns("tid");
        subQb.setWhere(subQb.where().eq("qid", qid));
        QueryBuilder<QsTopicOption, Integer> qb = mOptionDao.queryBuilder();
        // This runs as one query, like "select from options where tid in (select tid from topics
        // where qid = ?)", so only options of this questionnaire's topics are read.
        qb.where().in("tid", subQb);
        PreparedQuery<QsTopicOption> preparedQuery = qb.prepare();
        return mOptionDao.query(preparedQuery);
    }
    
    

}
