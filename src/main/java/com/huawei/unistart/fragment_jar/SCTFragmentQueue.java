/*
 * Manages a stack of tagged fragments, a separate cache of fragments and a main fragment, and
 * drives their lifecycle callbacks as the user moves between them. The stack's top is index 0 of
 * memoryTagList, and each tag there maps to its fragment in memoryTask, so the methods below
 * always update the two together. Every transition calls the outgoing fragment's onPause, the
 * incoming one's onResume, the outgoing onStop, the incoming onStart or onRestart, and often the
 * outgoing onDestroy, in that interleaved order. When the stack runs short, the fragment at the
 * front of cacheTags takes the place below it. When no real fragment is leaving, tempFragment
 * receives the outgoing calls.
 */
package com.huawei.unistart.fragment_jar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is used to mange fragments' queue and cache it's runtime data.
 */
public class SCTFragmentQueue
{
    /** Fragment's queue manager cache data */
    private Map<String, SCTFragment> memoryTask = new HashMap<String, SCTFragment>(5);

    /** Tags of the queued fragments, top of the queue first */
    private List<String> memoryTagList = new ArrayList<String>();

    /** Cache for fragment list */
    public Map<String, SCTFragment> cacheFragments = new HashMap<String, SCTFragment>(5);
    
    /** Cache for tag list */
    public List<String> cacheTags = new ArrayList<String>();

    /** main fragment */
    private SCTFragment mainFragment;

    private SCTFragment noticeFragment;

    /**
     * Set to true by fowordFragment when it falls back to a cached fragment, and by
     * replaceToCacheView; this class never resets it except through setOnice.
     */
    private boolean isOnice;

    /** temp fragment */
    private SCTFragment tempFragment = new SCTFragment()
    {
        // Has no view and is never pushed; it only receives the outgoing pause, stop and destroy
        // calls when a transition starts from an empty stack.
        @Override
        public View onCreateView(LayoutInflater inflater)
        {
            return null;
        }

    };

    /** cached views */
    public Map<String, View> cacheView = new HashMap<String, View>();

    /**
     * Retrieves the value of the isOnice field.
     * 
     * @return the isOnice
     */
    public boolean isOnice()
    {
        return isOnice;
    }

    /**
     * Sets the value of the isOnice field.
     */
    public void setOnice(boolean isOnice)
    {
        this.isOnice = isOnice;
    }

    /**
     * Gives 0 while nothing is cached, otherwise the stack size plus one for the cached level: 2
     * cached and 3 queued gives 4.
     */
    public int getCount()
    {
        return cacheFragments.size() == 0 ? 0 : memoryTask.size() + 1;
    }
    
    public int getCacheCount(){
        return cacheFragments.size() == 0 ? 0 : memoryTask.size() + 1;
    }

    public SCTFragment getMainFragment()
    {
        return mainFragment;
    }
    
    /**
     * cacheTags must be non-empty, otherwise get(0) throws IndexOutOfBoundsException.
     */
    public SCTFragment getCurrentCacheFragment(){
        return cacheFragments.get(cacheTags.get(0));
    }

    // set the main fragment once and start it
    public void setMainFragment(SCTFragment mainFragment)
    {
        // Takes effect only once. A second call or a null argument is ignored, so the first main
        // fragment is created, resumed and started exactly once.
        if (this.mainFragment == null && mainFragment != null)
        {
            this.mainFragment = mainFragment;
            Bundle args = mainFragment.getArguments();
            mainFragment.onCreate(args);
            mainFragment.onResume();
            mainFragment.onStart();
        }
    }

    public void setCacheFragment(String iconKey,SCTFragment cacheFragment){
        // Duplicates are detected by instance, not key, so a fragment already cached under any key
        // is neither re-added nor restarted. cacheTags is not touched here.
        if(!cacheFragments.containsValue(cacheFragment)&&cacheFragment!=null){
            cacheFragments.put(iconKey, cacheFragment);
            Bundle args = cacheFragment.getArguments();
            cacheFragment.onCreate(args);
            cacheFragment.onResume();
            cacheFragment.onStart();
        }
    }
    
    public SCTFragment getTopFragment()
    {
        // Returns null on an empty stack, never a cached or main fragment.
        return memoryTagList.size() > 0 ? memoryTask.get(memoryTagList.get(0)) : null;
    }

    public void refreshViewText()
    {
        // Refreshes stacked fragments top first, then cached ones. Every tag in cacheTags must
        // have an entry in cacheFragments.
        for (int i = 0; i < memoryTagList.size(); i++)
        {
            memoryTask.get(memoryTagList.get(i)).refreshViewText();
        }
        
        for (int i = 0; i < cacheTags.size(); i++){
            cacheFragments.get(cacheTags.get(i)).refreshViewText();
        }
    }

    public SCTFragment findFragmentWithTag(String tag)
    {
        // Looks only at the stack, not at cached fragments or the main fragment.
        return memoryTask.get(tag);
    }

    public void toNextFragment()
    {
        // Runs after a push: index 0 is the new fragment and index 1 the previous one. Nothing is
        // removed, so the previous fragment stays on the stack paused and stopped. With one entry,
        // the front cached fragment is the outgoing one; with none, nothing happens.
        if (memoryTagList.size() >= 2)
        {
            String oldTag = memoryTagList.get(1);
            String newTag = memoryTagList.get(0);
            SCTFragment old = memoryTask.get(oldTag);
            SCTFragment fragment = memoryTask.get(newTag);
            
            old.onPause();
            fragment.onResume();
            
            old.onStop();
            fragment.onStart();
            
        }
        else if (memoryTagList.size() == 1)
        {
            String newTag = memoryTagList.get(0);
            SCTFragment fragment = memoryTask.get(newTag);
            SCTFragment old = cacheFragments.get(cacheTags.get(0));
            
            old.onPause();
            fragment.onResume();
            
            old.onStop();
            fragment.onStart();
        }
        
    }

    /**
     * Removes and destroys the previous entry, so the stack does not grow: [B, A] becomes [B] and
     * A is destroyed. With a single entry, no lifecycle calls are made.
     */
    public void toNextFragmentNoCache()
    {
        if (memoryTagList.size() > 1)
        {
            String oldTag = memoryTagList.remove(1);
            String newTag = memoryTagList.get(0);
            SCTFragment old = memoryTask.remove(oldTag);
            SCTFragment fragment = memoryTask.get(newTag);
            old.onPause();
            fragment.onResume();
            old.onStop();
            fragment.onStart();
            old.onDestroy();
        }
    }

    /**
     * Back navigation. Pops the top and returns true if something took its place, or false when
     * there is nothing to return to.
     */
    public boolean fowordFragment()
    {
        if (memoryTagList.size() > 1)
        {
            String oldTag = memoryTagList.remove(0);
            String newTag = memoryTagList.get(0);
            SCTFragment old = memoryTask.remove(oldTag);
            SCTFragment fragment = memoryTask.get(newTag);
            old.onPause();
            
            // A back bundle left by the popped fragment is delivered through onBackResume instead
            // of a plain onResume. The revealed fragment gets onRestart because it was started
            // before.
            if(old.getBackBundle()!=null){
                fragment.onBackResume(old.getBackCode(), old.getBackBundle());
            }else{
                fragment.onResume();
            }
            old.onStop();
            fragment.onRestart();
            old.onDestroy();
            return true;
        }
        else
        {
            // Popping the last entry reveals the front cached fragment, or returns false if
            // nothing is cached.
            if (memoryTagList.size() == 1)
            {
                if (cacheFragments.size() == 0)
                {
                    return false;
                }
                else
                {
                    setOnice(true);
                    String oldTag = memoryTagList.remove(0);
                    SCTFragment old = memoryTask.remove(oldTag);
                    
                    old.onPause();
                    SCTFragment fragment = cacheFragments.get(cacheTags.get(0));
                    
                    if(old.getBackBundle()!=null){
                        fragment.onBackResume(old.getBackCode(), old.getBackBundle());
                    }else{
                        fragment.onResume();
                    }
                    old.onStop();
                    fragment.onRestart();
                    old.onDestroy();
                    return true;
                }
            }
            else
            {
                if (memoryTagList.size() == 0)
                {
                    if (cacheFragments.size() == 0)
                    {
                        return false;
                    }
                    else
                    {
                        setOnice(true);
                        // With an empty stack, "ProjectListFragment" is moved to the front of
                        // cacheTags and restarted, so cacheFragments must hold that key.
                        if (cacheTags.contains("ProjectListFragment"))
                        {
                            cacheTags.remove("ProjectListFragment");
                            cacheTags.add(0, "ProjectListFragment");
                        }

                        SCTFragment fragment = cacheFragments.get("ProjectListFragment");
                        tempFragment.onPause();
                        fragment.onResume();
                        tempFragment.onStop();
                        fragment.onRestart();
                        tempFragment.onDestroy();
                        return true;
                    }
                }
                else
                {
                    return false;
                }
            }
        }
    }

    public void clearFowordFragment()
    {
        // Drops index 1, then pops the top, so control lands on the old index 2: [C, B, A] becomes
        // [C, A], then A is restarted.
        if (memoryTagList.size() >= 3)
        {
            clearFragmentBefore();
            fowordFragment();
        }
    }

    /**
     * The removed fragment gets no pause or stop, only the replaceToTop mark and onDestroy. At
     * least two entries are required.
     */
    public void clearFragmentBefore()
    {
        memoryTagList.size();
        String oldTag = memoryTagList.get(1);
        memoryTagList.remove(1);
        SCTFragment old = memoryTask.remove(oldTag);
        old.replaceToTop = true;
        old.onDestroy();
    }

    /**
     * Empties the stack and the whole cache, then installs the given fragment as the only entry.
     */
    public void replaceNoCache(SCTFragment fragment, String tag)
    {
        fragment.setTag(tag);
        int count = memoryTagList.size();
        // count is fixed before the loop; each pass removes index 1, so count - 1 passes leave
        // only the top.
        for (int i = 1; i < count; i++)
        {
            String itag = memoryTagList.remove(1);
            SCTFragment itagFragment = memoryTask.remove(itag);
            itagFragment.replaceToTop = true;
            itagFragment.onDestroy();
        }
        SCTFragment old = memoryTagList.isEmpty() ? tempFragment : memoryTask.remove(memoryTagList.remove(0));
        // clearAll must run after old is taken out and before the new entry is added, because it
        // empties both stack structures and also stops the cached fragments.
        clearAll();
        memoryTagList.add(tag);
        memoryTask.put(tag, fragment);
        old.onPause();
        fragment.onResume();
        old.onStop();
        fragment.onStart();
        old.onDestroy();
    }

    public void replaceToTop(SCTFragment fragment, String tag)
    {
        if (memoryTagList.size() == 1)
        {
            // Compares the fragment's own tag, not the tag argument, with the current top, so the
            // fragment must already carry a non-null tag. Here onStart comes before onResume.
            if (!fragment.getTag().equals(memoryTagList.get(0)))
            {
                Bundle args = fragment.getArguments();
                fragment.onCreate(args);
                String t = memoryTagList.remove(0);
                SCTFragment old = memoryTask.remove(t);
                memoryTagList.add(tag);
                memoryTask.put(tag, fragment);
                old.onPause();
                fragment.onStart();
                fragment.onResume();
                old.onStop();
                old.onDestroy();
            }
        }
        else if (memoryTagList.size() == 0)
        {
            Bundle args = fragment.getArguments();
            fragment.onCreate(args);
            memoryTagList.add(tag);
            memoryTask.put(tag, fragment);
            toNextFragment();
        }
        else if (isInQueue(tag))
        {
            // Keeps the top and the bottom entry, drops everything between, then pops the top, so
            // the bottom entry is revealed wherever the tag sits: [D, C, B, A] becomes [D, A],
            // then A.
            String itag = memoryTagList.get(memoryTagList.size() - 1);
            clearFragmentBeforeTheTag(itag);
            fowordFragment();
        }
        else
        {
            // The old top is set aside, every other entry is destroyed, the new fragment becomes
            // the only entry, and the old top is put back above it and popped. [C, B, A] with X
            // ends as [X], with C paused, stopped and destroyed.
            String old = memoryTagList.remove(0);
            SCTFragment oldFragment = memoryTask.remove(old);
            int size = memoryTagList.size();
            for (int i = 0; i < size; i++)
            {
                String itag = memoryTagList.remove(0);
                SCTFragment itagFragment = memoryTask.remove(itag);
                itagFragment.replaceToTop = true;
                itagFragment.onDestroy();
            }
            memoryTagList.add(tag);
            memoryTask.put(tag, fragment);
            Bundle args = fragment.getArguments();
            fragment.onCreate(args);
            memoryTagList.add(0, old);
            memoryTask.put(old, oldFragment);
            fowordFragment();
        }
    }

    public void replaceToMain()
    {
        // Does nothing on an empty stack. Otherwise it destroys every lower entry, takes the top
        // out, and restarts mainFragment, which must already be set.
        if (memoryTagList.size() != 0)
        {
            int size = memoryTagList.size();
            for (int i = 1; i < size; i++)
            {
                String itag = memoryTagList.remove(1);
                SCTFragment itagFragment = memoryTask.remove(itag);
                itagFragment.replaceToTop = true;
                itagFragment.onDestroy();
            }
            String oldTag = memoryTagList.remove(0);
            SCTFragment old = memoryTask.remove(oldTag);
            old.onPause();
            mainFragment.onResume();
            old.onStop();
            mainFragment.onRestart();
            old.onDestroy();
        }
    }
    
    public void replaceToCacheView(String cacheTag)
    {
        // Both flags are set before the switch, even if cacheTag is not cached. cacheFragments
        // must hold cacheTag, or the resume call fails.
        setOnice(true);
        
        showCurrentCache = true;

        if (memoryTagList.size() == 0)
        {
            if (cacheTags.contains(cacheTag))
            {
                cacheTags.remove(cacheTag);
                cacheTags.add(0, cacheTag);
            }

            SCTFragment currentFragment = cacheFragments.get(cacheTag);

            tempFragment.onPause();
            currentFragment.onResume();
            tempFragment.onStop();
            currentFragment.onRestart();
            tempFragment.onDestroy();
        }
        else
        {
            // As in replaceToMain, all entries below the top are destroyed; the top then hands
            // over to the chosen cached fragment instead of the main one.
            int size = memoryTagList.size();
            for (int i = 1; i < size; i++)
            {
                String itag = memoryTagList.remove(1);
                SCTFragment itagFragment = memoryTask.remove(itag);
                itagFragment.replaceToTop = true;
                itagFragment.onDestroy();
            }
            
            
            if (cacheTags.contains(cacheTag))
            {
                cacheTags.remove(cacheTag);
                cacheTags.add(0, cacheTag);
            }

            String oldTag = memoryTagList.remove(0);
            SCTFragment old = memoryTask.remove(oldTag);
            SCTFragment current = cacheFragments.get(cacheTag);
            old.onPause();
            current.onResume();
            old.onStop();
            current.onRestart();
            old.onDestroy();
        }
    }

    public void replaceByTag(String tag)
    {
        // With three or more entries, drops those between the top and tag, then pops the top to
        // reveal the tagged fragment: [D, C, B, A] with B becomes [D, B, A], then B. If tag is
        // absent, only the top remains and the pop falls back to the cache.
        if (memoryTagList.size() >= 3)
        {
            clearFragmentBeforeTheTag(tag);
            fowordFragment();
        }
    }

    public void clearFragmentBeforeTheTag(String tag)
    {
        int size = memoryTagList.size();
        // Always reads index 1, because each removal shifts the next entry into that slot. The top
        // is never touched, and the scan stops at the first match.
        for (int i = 1; i < size; i++)
        {
            String itag = memoryTagList.get(1);
            if (itag.equals(tag))
                break;
            memoryTagList.remove(1);
            SCTFragment itagFragment = memoryTask.remove(itag);
            itagFragment.replaceToTop = true;
            itagFragment.onDestroy();
        }
    }

    public synchronized void replaceFragment(SCTFragment fragment, String tag)
    {
        // If tag is already queued, nothing is pushed, but toNextFragment still runs on the
        // current stack.
        addFragmentToTask(fragment, tag);
        toNextFragment();
    }

    public synchronized void replaceFragmentNoCache(SCTFragment fragment, String tag)
    {
        addFragmentToTask(fragment, tag);
        toNextFragmentNoCache();
    }

    public synchronized void addFragmentToTask(SCTFragment fragment, String tag)
    {
        // An existing tag keeps its fragment; the new one is not created. New entries go to index
        // 0, so they become the top.
        if (!isInQueue(tag))
        {
            fragment.setTag(tag);
            Bundle args = fragment.getArguments();
            fragment.onCreate(args);
            memoryTask.put(tag, fragment);
            memoryTagList.add(0, tag);
        }
    }

    public boolean isInQueue(String tag)
    {
        // Returns false for a null tag without scanning.
        boolean contains = false;
        if (tag != null)
        {
            Iterator<String> iterator = memoryTagList.iterator();
            while (iterator.hasNext())
            {
                String itag = iterator.next();
                if (tag.equals(itag))
                {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    public void clearAll()
    {
        // Stacked fragments are dropped without lifecycle calls; only the cached ones are stopped.
        memoryTask.clear();
        memoryTagList.clear();
        stopAndClearCacheFragments();
    }

    /**
     * stop cache and clear cache information
     */
    private void stopAndClearCacheFragments()
    {

        if (cacheFragments != null)
        {
            Set<String> keySet = cacheFragments.keySet();
            for (String key : keySet)
            {
                SCTFragment sct = cacheFragments.get(key);
                // The "ProjectListFragment" entry is cleared from the map without pause, stop or
                // destroy; every other cached fragment gets all three.
                if(sct!=null&&!"ProjectListFragment".equals(key))
                {
                    sct.onPause();
                    sct.onStop();
                    sct.onDestroy();
                }
            }
            cacheFragments.clear();
            cacheTags.clear();
        }
    }
      
      /**
       * Set to true by replaceToCacheView; only setShowCurrentCache clears it.
       */
      private boolean showCurrentCache;

    /**
     * Retrieves the value of the showCurrentCache field.
     * @return the showCurrentCache
     */
    public boolean isShowCurrentCache()
    {
        return showCurrentCache;
    }

    /**
     * Sets the value of the showCurrentCache field.
     * @param showCurrentCache the showCurrentCache to set
     */
    public void setShowCurrentCache(boolean showCurrentCache)
    {
        this.showCurrentCache = showCurrentCache;
    }
    
    
}
